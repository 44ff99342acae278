/*
 * Stand-in for SQLCipher (not the real library): a cursor of Android's SQLite seen as SQLCipher's
 * cursor type.
 */
package net.sqlcipher.database;

import android.database.CursorWrapper;

class SQLiteCursor extends CursorWrapper implements net.sqlcipher.Cursor {
    SQLiteCursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
