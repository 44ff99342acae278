/*
 * Keeps one SQLiteDatabase for the process behind share(). Building the instance deletes any
 * existing db_mmm.db and opens an empty one, so stored rows never outlive a new instance. The exec
 * and query methods pass SQL straight to that database.
 */
package com.lanravo.apps.android.views.listview;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DbManager{
	static DbManager instance = null;
	
	private SQLiteDatabase db = null;
    
    // 构造函数
    private DbManager(Context context) {
    	instance = this;
	    //删除已有的数据库db_mmm.db后重新创建
		String db_name = "db_mmm.db"; 
		File db_file = context.getDatabasePath(db_name);
		if(db_file.exists()){
			db_file.delete();
		}
		db = context.openOrCreateDatabase(db_name, Context.MODE_PRIVATE, null);
    }

    public static DbManager share(Context context){
    	// Later calls return the existing instance and ignore their context.
    	if(instance == null){
    		instance = new DbManager(context);
    	}
    	return instance;
    }
    
    public void execSql(String sql) {
    	db.execSQL(sql);
    }
    
    public void execSql(String sql, Object[] bindArgs) {
    	db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
    	return db.rawQuery(sql, selectionArgs);
    }
}
