/*
 * Maps CollectData entities to rows of the COLLECT_DATA table and back, keyed by the product id
 * string. Writes go through bindValues, which fills statement parameters 1 to 4, and reads go
 * through readKey and the two readEntity methods, which take cursor columns from a given offset.
 * Both directions follow the column order of Properties and createTable, and the ProductBean field
 * is stored as text through one shared ProductConverter.
 */
package com.lanravo.apps.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.db.ProductConverter;

import com.lanravo.apps.android.base.db.CollectData;

/** 
 * DAO for table "COLLECT_DATA".
*/
public class CollectDataDao extends AbstractDao<CollectData, String> {

    public static final String TABLENAME = "COLLECT_DATA";

    /**
     * Properties of entity CollectData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ProductId = new Property(0, String.class, "productId", true, "PRODUCT_ID");
        public final static Property CollectTime = new Property(1, Long.class, "collectTime", false, "COLLECT_TIME");
        /**
         * The note field lives in the column named TID, so raw SQL or a where clause on the note
         * has to name TID.
         */
        public final static Property Note = new Property(2, String.class, "note", false, "TID");
        public final static Property Product = new Property(3, String.class, "product", false, "PRODUCT");
    }

    /**
     * The same converter instance serves the bind and read paths, so a ProductBean written as text
     * is read back by the matching conversion.
     */
    private final ProductConverter productConverter = new ProductConverter();

    public CollectDataDao(DaoConfig config) {
        super(config);
    }
    
    public CollectDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT_DATA\" (" + //
                "\"PRODUCT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: productId
                "\"COLLECT_TIME\" INTEGER," + // 1: collectTime
                "\"TID\" TEXT," + // 2: note
                "\"PRODUCT\" TEXT);"); // 3: product
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectData entity) {
        // The statement is reused, and a null field is simply not bound; without this clear it
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Parameter indexes start at 1 while the cursor columns in readEntity start at 0, so
        // column 0 productId is parameter 1. A null id leaves the parameter NULL, which the NOT
        // NULL primary key rejects.
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(1, productId);
        }
 
        Long collectTime = entity.getCollectTime();
        if (collectTime != null) {
            stmt.bindLong(2, collectTime);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
 
        // A null product leaves PRODUCT as NULL; readEntity maps that NULL back to a null product
        // without calling the converter.
        ProductBean product = entity.getProduct();
        if (product != null) {
            stmt.bindString(4, productConverter.convertToDatabaseValue(product));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectData entity) {
        stmt.clearBindings();
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(1, productId);
        }
 
        Long collectTime = entity.getCollectTime();
        if (collectTime != null) {
            stmt.bindLong(2, collectTime);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
 
        ProductBean product = entity.getProduct();
        if (product != null) {
            stmt.bindString(4, productConverter.convertToDatabaseValue(product));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CollectData readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its property ordinal, so the four columns can sit
        // anywhere in a wider row; with offset 2 the product id comes from column 2 and the
        // product from column 5.
        CollectData entity = new CollectData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // collectTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // note
            cursor.isNull(offset + 3) ? null : productConverter.convertToEntityProperty(cursor.getString(offset + 3)) // product
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectData entity, int offset) {
        entity.setProductId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCollectTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProduct(cursor.isNull(offset + 3) ? null : productConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CollectData entity, long rowId) {
        // A TEXT primary key is not SQLite's rowid, so the row id of the insert is ignored and the
        // key stays the product id already on the entity.
        return entity.getProductId();
    }
    
    @Override
    public String getKey(CollectData entity) {
        if(entity != null) {
            return entity.getProductId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectData entity) {
        // Throws NullPointerException on a null entity, unlike getKey, which returns null.
        return entity.getProductId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
