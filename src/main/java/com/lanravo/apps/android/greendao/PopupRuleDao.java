/*
 * Maps PopupRule entities to rows of the POPUP_RULE table, keyed by a primitive long popup id.
 * Every column is NOT NULL and every field is a primitive, so bindValues binds all seven
 * parameters on each call and the read methods never check for NULL. After an insert, the row id
 * SQLite returns becomes the entity's popup id.
 */
package com.lanravo.apps.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanravo.apps.android.base.db.PopupRule;

/** 
 * DAO for table "POPUP_RULE".
*/
public class PopupRuleDao extends AbstractDao<PopupRule, Long> {

    public static final String TABLENAME = "POPUP_RULE";

    /**
     * Properties of entity PopupRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long, so an entity always has some id value, 0 included.
         */
        public final static Property PopupId = new Property(0, long.class, "popupId", true, "POPUP_ID");
        public final static Property ShowType = new Property(1, int.class, "showType", false, "SHOW_TYPE");
        public final static Property Showed = new Property(2, boolean.class, "showed", false, "SHOWED");
        public final static Property Enabled = new Property(3, boolean.class, "enabled", false, "ENABLED");
        public final static Property FirstShowTime = new Property(4, long.class, "firstShowTime", false, "FIRST_SHOW_TIME");
        public final static Property LastShowTime = new Property(5, long.class, "lastShowTime", false, "LAST_SHOW_TIME");
        public final static Property ShowCount = new Property(6, int.class, "showCount", false, "SHOW_COUNT");
    }


    public PopupRuleDao(DaoConfig config) {
        super(config);
    }
    
    public PopupRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, which is why updateKeyAfterInsert
        // can take the row id as the popup id.
        db.execSQL("CREATE TABLE " + constraint + "\"POPUP_RULE\" (" + //
                "\"POPUP_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: popupId
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 1: showType
                "\"SHOWED\" INTEGER NOT NULL ," + // 2: showed
                "\"ENABLED\" INTEGER NOT NULL ," + // 3: enabled
                "\"FIRST_SHOW_TIME\" INTEGER NOT NULL ," + // 4: firstShowTime
                "\"LAST_SHOW_TIME\" INTEGER NOT NULL ," + // 5: lastShowTime
                "\"SHOW_COUNT\" INTEGER NOT NULL );"); // 6: showCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POPUP_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PopupRule entity) {
        // Each of the seven parameters is set on every call, so the clear is not needed for nulls
        // here; it still resets the statement before reuse.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPopupId());
        stmt.bindLong(2, entity.getShowType());
        // Booleans are stored as 1 or 0, and readEntity reads any nonzero value as true.
        stmt.bindLong(3, entity.isShowed() ? 1L: 0L);
        stmt.bindLong(4, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(5, entity.getFirstShowTime());
        stmt.bindLong(6, entity.getLastShowTime());
        stmt.bindLong(7, entity.getShowCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PopupRule entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPopupId());
        stmt.bindLong(2, entity.getShowType());
        stmt.bindLong(3, entity.isShowed() ? 1L: 0L);
        stmt.bindLong(4, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(5, entity.getFirstShowTime());
        stmt.bindLong(6, entity.getLastShowTime());
        stmt.bindLong(7, entity.getShowCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key without a NULL check; the NOT NULL primary key keeps the column filled.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public PopupRule readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; with offset 0 the popup id is column 0 and the
        // show count column 6.
        PopupRule entity = new PopupRule( //
            cursor.getLong(offset + 0), // popupId
            cursor.getInt(offset + 1), // showType
            cursor.getShort(offset + 2) != 0, // showed
            cursor.getShort(offset + 3) != 0, // enabled
            cursor.getLong(offset + 4), // firstShowTime
            cursor.getLong(offset + 5), // lastShowTime
            cursor.getInt(offset + 6) // showCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PopupRule entity, int offset) {
        entity.setPopupId(cursor.getLong(offset + 0));
        entity.setShowType(cursor.getInt(offset + 1));
        entity.setShowed(cursor.getShort(offset + 2) != 0);
        entity.setEnabled(cursor.getShort(offset + 3) != 0);
        entity.setFirstShowTime(cursor.getLong(offset + 4));
        entity.setLastShowTime(cursor.getLong(offset + 5));
        entity.setShowCount(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PopupRule entity, long rowId) {
        // The id SQLite assigned is written back to the entity, so an insert that returns row id 7
        // leaves popupId as 7 and returns 7L as the key.
        entity.setPopupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PopupRule entity) {
        if(entity != null) {
            // The primitive long is boxed into the Long key type.
            return entity.getPopupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PopupRule entity) {
        // Every call throws, so callers cannot ask this DAO whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
