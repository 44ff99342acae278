/*
 * Stores items as JSON text rows in one named table, numbered by an autoincrementing rid in
 * insertion order. createTable must run first, since it sets the context and table name that every
 * other method uses. Reads fetch a row by rid, count all rows, or take the newest row for paging
 * state.
 */
package com.lanravo.apps.android.views.listview;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanTable {
	Context mContext;
	String tableName;

	public void createTable(Context context, String tbName) {
		mContext = context;
		tableName = tbName;
		String sql = "CREATE TABLE IF NOT EXISTS " + tbName
				+ " (rid INTEGER PRIMARY KEY AUTOINCREMENT, json text)";
		DbManager.share(context).execSql(sql);
	}

	public void save(JSONObject json) {
		String sql = "INSERT INTO " + tableName + " VALUES (NULL,?)";
		DbManager.share(mContext).execSql(sql, new Object[] { json.toString() });
	}

	/**
	 * Returns an empty QuanInfo when the rid has no row or its JSON fails to parse.
	 */
	public QuanInfo getQuanInfo(int rid) {
		QuanInfo quanInfo = new QuanInfo();
		Cursor cursor = DbManager.share(mContext).rawQuery(
				"SELECT * FROM " + tableName + " WHERE rid=?",
				new String[] { String.valueOf(rid) });
		if (cursor.moveToNext()) {
			String json_str = cursor.getString(cursor.getColumnIndex("json"));
			try {
				JSONObject json = new JSONObject(json_str);
				quanInfo = new QuanInfo(json);
			} catch (JSONException e) {
			}
		}
		cursor.close();
		return quanInfo;
	}

	public int getCount() {
		int count = 0;
		Cursor cursor = DbManager.share(mContext).rawQuery(
				"SELECT count(*) FROM " + tableName, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Reads idx and isOver from the row with the highest rid; an empty table or bad JSON leaves
	 * lastIdx 0 and isOver false.
	 */
	public LastStatus getLastStatus() {
		LastStatus lastStatus = new LastStatus();
		Cursor cursor = DbManager.share(mContext).rawQuery(
				"SELECT * FROM " + tableName + " ORDER BY rid DESC LIMIT 1",
				null);
		if (cursor.moveToNext()) {
			String json_str = cursor.getString(cursor.getColumnIndex("json"));
			try {
				JSONObject json = new JSONObject(json_str);
				lastStatus.lastIdx = json.optInt("idx");
				lastStatus.isOver = json.optBoolean("isOver");
			} catch (JSONException e) {
			}
		}
		cursor.close();
		return lastStatus;
	}
	
	public class LastStatus{
		public int lastIdx;
		public boolean isOver=false;
	}
}
