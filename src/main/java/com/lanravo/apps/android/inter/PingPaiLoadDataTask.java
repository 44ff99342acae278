/*
 * Downloads one page of goods as JSON on the thread that runs it, stores each item whose GoodsID
 * QuanTable has not yet seen, and reports the result through the callback. A page with at least
 * one new item calls onFinish with the new-item count and the server's isOver flag. An empty or
 * all-duplicate page, or a parse error, calls onFail. An I/O error calls onNetConnectionFail.
 * Every callback runs on the worker thread.
 */
package com.lanravo.apps.android.inter;

import android.app.Activity;

import com.lanravo.apps.android.adapter.GoodsListViewAdapter;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.db.QuanTable;
import com.lanravo.apps.android.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PingPaiLoadDataTask implements Runnable {
	
	Activity activity;
	QuanTable quanTable;
	String url;
	PingPaiLoadDataCallback callback;
	GoodsListViewAdapter adapter;

	public PingPaiLoadDataTask(Activity act ,
			QuanTable tb , String taokeUrl, GoodsListViewAdapter adapter,
			PingPaiLoadDataCallback callback) {
		super();
		this.activity = act;
		this.quanTable = tb;
		this.url = taokeUrl;
		this.callback = callback;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		try {


			// 连续读取
			LogUtils.debug("TaokeOuts222 : " + url);
			HttpClient httpClient = new DefaultHttpClient();

			HttpGet get = new org.apache.http.client.methods.HttpGet(url);


			try {
			HttpResponse resPonse = httpClient.execute(get);

			InputStream is = resPonse.getEntity().getContent();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buffer = new byte[4096];
			int len = 0;

			// The whole body is gathered in 4096-byte chunks before decoding, since a multi-byte
			// UTF-8 character can straddle a chunk boundary.
			while ((len = is.read(buffer, 0, 4096)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			String str = new String(baos.toByteArray(), "utf-8");
			JSONObject resObject = new JSONObject(str);

			// A missing "d" array gives null, so the length call below throws and the catch
			// reports onFail.
			JSONArray Gd = resObject.optJSONArray("d");


			int count = Gd.length();

			boolean isOver = resObject.optBoolean("isOver");

			int length = Gd.length();
			int repeatCount = 0;

			for (int i = 0; i < length; i++) {

				JSONObject detail = Gd.optJSONObject(i);

				String id=detail.optString("GoodsID");
				// Duplicates are skipped and counted; for example, 20 items with 5 known IDs leave
				// count at 15.
				if (quanTable.uniqueGoodsID.contains(id)) {
					//如果有重复id
					repeatCount++;
					MyLog.logMessage("repeat id " +id);
					continue;
				}

				quanTable.save(detail);

			}

			count -= repeatCount;

			// Zero new items, including an empty page, goes to onFail rather than onFinish, even
			// when isOver is true.
			if (count > 0 && callback != null) {
				callback.onFinish(count, isOver);
				return;
			}

			callback.onFail();
			} finally {
				// Shuts the connection manager down on every path, including the early return
				// after onFinish and any thrown exception.
				httpClient.getConnectionManager().shutdown();
			}

		} catch (IOException e) {
			// 网络异常
			callback.onNetConnectionFail();

		} catch (Exception e) {
			//非法格式
			MyLog.logException(e);
			callback.onFail();
		}
	}

}
