/*
 * Maps MessageRecord entities to rows of the MESSAGE_RECORD table, where the content string itself
 * is the primary key and a read flag is stored as an integer. bindValues writes parameters 1 and
 * 2, and readEntity turns the stored integer back into a boolean. Since the text is the key, two
 * records with equal content share one key, and a plain insert of the second breaks the primary
 * key constraint.
 */
package com.lanravo.apps.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanravo.apps.android.base.db.MessageRecord;

/** 
 * DAO for table "MESSAGE_RECORD".
*/
public class MessageRecordDao extends AbstractDao<MessageRecord, String> {

    public static final String TABLENAME = "MESSAGE_RECORD";

    /**
     * Properties of entity MessageRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The message content is the key, so changing the text of a stored record means a
         * different row.
         */
        public final static Property Content = new Property(0, String.class, "content", true, "CONTENT");
        public final static Property Read = new Property(1, boolean.class, "read", false, "READ");
    }


    public MessageRecordDao(DaoConfig config) {
        super(config);
    }
    
    public MessageRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // READ is NOT NULL, which the boolean field always satisfies because bindValues binds it
        // on every call.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_RECORD\" (" + //
                "\"CONTENT\" TEXT PRIMARY KEY NOT NULL ," + // 0: content
                "\"READ\" INTEGER NOT NULL );"); // 1: read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageRecord entity) {
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
        // The flag is stored as 1 for true and 0 for false; there is no null check because a
        // primitive boolean cannot be null.
        stmt.bindLong(2, entity.isRead() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageRecord entity) {
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
        stmt.bindLong(2, entity.isRead() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MessageRecord readEntity(Cursor cursor, int offset) {
        // The read flag comes back true for any nonzero value, so a stored 1 gives true and a
        // stored 0 gives false.
        MessageRecord entity = new MessageRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // content
            cursor.getShort(offset + 1) != 0 // read
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageRecord entity, int offset) {
        entity.setContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRead(cursor.getShort(offset + 1) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(MessageRecord entity, long rowId) {
        // A TEXT primary key is not the rowid, so the row id of the insert is ignored and the
        // content is returned as the key.
        return entity.getContent();
    }
    
    @Override
    public String getKey(MessageRecord entity) {
        if(entity != null) {
            return entity.getContent();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageRecord entity) {
        // Throws NullPointerException on a null entity, whereas getKey returns null.
        return entity.getContent() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
