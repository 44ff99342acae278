/*
 * Holds one item's display fields parsed from its stored JSON and keeps that JSON for the detail
 * callback. The no-argument constructor leaves the defaults in place.
 */
package com.lanravo.apps.android.views.listview;

import org.json.JSONObject;

public class QuanInfo {
	public JSONObject json=new JSONObject();
	public String sImageUrl = "";
	public String d_title = "";
	public int quan_price = 0;
	public double price = 0.0;
	public int quan_receive = 0;
	public int isTmall = 0;
	public String ali_click = "";
	public boolean isOver=false;
	public int idx;

	public QuanInfo() {
	}

	/**
	 * Missing keys give empty strings and 0, except Price, where optDouble yields NaN.
	 */
	public QuanInfo(JSONObject json) {
		if (json != null) {
			this.json=json;
			sImageUrl = json.optString("sImageUrl");
			d_title = json.optString("D_title");
			quan_price = (int) json.optDouble("Quan_price");
			price = json.optDouble("Price");
			quan_receive = json.optInt("Quan_receive");
			isTmall = json.optInt("IsTmall");
			ali_click = json.optString("ali_click");
			idx = json.optInt("idx");
			isOver = json.optBoolean("isOver");
		}
	}
}
