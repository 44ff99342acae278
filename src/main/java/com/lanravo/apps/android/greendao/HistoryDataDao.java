/*
 * Maps HistoryData entities to rows of the HISTORY_DATA table and back, keyed by the product id
 * string. bindValues fills parameters 1 to 3 from the entity, and readKey and the two readEntity
 * methods read columns 0 to 2 from a cursor offset, in the order Properties and createTable
 * define. The ProductBean field is kept as text through a ProductConverter held by the DAO.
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

import com.lanravo.apps.android.base.db.HistoryData;

/** 
 * DAO for table "HISTORY_DATA".
*/
public class HistoryDataDao extends AbstractDao<HistoryData, String> {

    public static final String TABLENAME = "HISTORY_DATA";

    /**
     * Properties of entity HistoryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ProductId = new Property(0, String.class, "productId", true, "PRODUCT_ID");
        public final static Property ViewTime = new Property(1, Long.class, "viewTime", false, "VIEW_TIME");
        public final static Property Product = new Property(2, String.class, "product", false, "PRODUCT");
    }

    /**
     * Converts the product both ways, so the text written in bindValues is parsed back by the same
     * converter in readEntity.
     */
    private final ProductConverter productConverter = new ProductConverter();

    public HistoryDataDao(DaoConfig config) {
        super(config);
    }
    
    public HistoryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "HISTORY_DATA"
        // (...), so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_DATA\" (" + //
                "\"PRODUCT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: productId
                "\"VIEW_TIME\" INTEGER," + // 1: viewTime
                "\"PRODUCT\" TEXT);"); // 2: product
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryData entity) {
        // Clears earlier values so that a null view time or product ends up NULL rather than
        // keeping the previous entity's binding.
        stmt.clearBindings();
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(1, productId);
        }
 
        // The Long is unboxed only when not null; a null view time leaves parameter 2 NULL.
        Long viewTime = entity.getViewTime();
        if (viewTime != null) {
            stmt.bindLong(2, viewTime);
        }
 
        ProductBean product = entity.getProduct();
        if (product != null) {
            stmt.bindString(3, productConverter.convertToDatabaseValue(product));
        }
    }

    /**
     * Binds the same three parameters as the DatabaseStatement overload, for the plain Android
     * statement type; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryData entity) {
        stmt.clearBindings();
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(1, productId);
        }
 
        Long viewTime = entity.getViewTime();
        if (viewTime != null) {
            stmt.bindLong(2, viewTime);
        }
 
        ProductBean product = entity.getProduct();
        if (product != null) {
            stmt.bindString(3, productConverter.convertToDatabaseValue(product));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HistoryData readEntity(Cursor cursor, int offset) {
        // Reads columns at offset plus ordinal; with offset 0 the product id is column 0, the view
        // time column 1 and the product text column 2, and any NULL gives a null field.
        HistoryData entity = new HistoryData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // viewTime
            cursor.isNull(offset + 2) ? null : productConverter.convertToEntityProperty(cursor.getString(offset + 2)) // product
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HistoryData entity, int offset) {
        // Overwrites every field of an existing entity with the same mapping as the constructor
        // form.
        entity.setProductId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setViewTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProduct(cursor.isNull(offset + 2) ? null : productConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(HistoryData entity, long rowId) {
        // The key is the text product id, not SQLite's rowid, so the insert's row id is not used.
        return entity.getProductId();
    }
    
    @Override
    public String getKey(HistoryData entity) {
        if(entity != null) {
            return entity.getProductId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryData entity) {
        return entity.getProductId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
