/*
 * Downloads one page of JSON over HTTP and saves each object in its "d" array to a QuanTable, then
 * reports through LoadDataCallback. The body is read fully into memory and decoded as UTF-8, and
 * "isOver" marks the final page. onFinish fires only for a page with at least one entry. An empty
 * array, a missing array or any exception leads to onFail.
 */
package com.lanravo.apps.android.views.listview;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadDataTask implements Runnable {
	
	Context context;
	QuanTable table;
	String url;
	LoadDataCallback callback;

	
	public LoadDataTask(Context context, QuanTable table, String url, LoadDataCallback callback){
		this.context = context;
		this.table = table;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpClient httpClient = new DefaultHttpClient();
		InputStream in = null;
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpClient.execute(get);
			in = response.getEntity().getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while((n = in.read(b, 0, b.length)) != -1) {
				out.write(b, 0, n);
			}
			String jsonStr = new String(out.toByteArray(),"utf-8");
			JSONObject json = new JSONObject(jsonStr);
			JSONArray jsonArray = json.optJSONArray("d");
			int quanCount = jsonArray.length(); 
			boolean isOver =  json.optBoolean("isOver");
			int lastIdx = 0;
			QuanInfo latestQuan = null;
			if(quanCount > 0) {
				for(int i = 0; i < quanCount; i++) {
					JSONObject jsonItem = jsonArray.optJSONObject(i);
					if(jsonItem!= null) {	
						// lastIdx ends as the idx of the last non-null object: items with idx 10,
						// 11, 12 give 12. A missing idx throws and fails the load, but items saved
						// before it stay saved.
						lastIdx = jsonItem.getInt("idx");
						if(i==0){
							// latestQuan is built only from entry 0; if that entry is not an
							// object, it stays null.
							latestQuan = new QuanInfo(jsonItem);
						}
						// mark the last item of the final page
						if(isOver && i==quanCount-1){
							try {
								jsonItem.put("isOver", isOver);
							} catch (JSONException e) {
								
							}
						}
						table.save(jsonItem);
					}
				}
				if(callback!=null){
					callback.onFinish(latestQuan, quanCount, isOver, lastIdx);
					// Returning here skips onFail, and the finally block still closes the stream
					// and the client.
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			httpClient.getConnectionManager().shutdown();
		}
		
		if(callback!=null){
			callback.onFail();
		}
	}
	
}
