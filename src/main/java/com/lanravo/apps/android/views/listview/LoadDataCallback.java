/*
 * Receives a LoadDataTask page result through onFinish, or otherwise onFail.
 */
package com.lanravo.apps.android.views.listview;

public interface LoadDataCallback {
	public void onFinish(QuanInfo quanInfo, int num, boolean isOver, int lastIdx);
	public void onFail();
}
