/*
 * Fetches a URL with an HTTP GET through OkHttp and returns the body as text. It returns an empty
 * string when the status is not successful or an exception is thrown. fetch only supplies the
 * default connect timeout to fetchWithTimeout, which builds a new client for each call and unzips
 * gzip-encoded bodies itself.
 */
package com.lanravo.apps.android.http;

import com.lanravo.apps.android.base.utils.ByteUtils;
import com.lanravo.apps.android.util.MyLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Get {
	
	/** 超时时间(默认8秒)，单位毫秒 */
	private static final int TIMEOUT_CONNECTION = 8000;
	
	/**
	 * Sent as the User-Agent header on every request.
	 */
	private static final String ua = "mmmios";
	
	/**
	 * 发送GET请求，获取服务端返回的字符串
	 * @param url
	 * 			目标网络地址
	 * @return
	 * 			返回的字符串
	 */
	public static String fetch(String url) {
		return fetchWithTimeout(url, TIMEOUT_CONNECTION);
	}
	
	public static String fetchWithTimeout(String url, int timeout) {
		String result = "";
		try {
			
			OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.MILLISECONDS).build();
			Request request = new Request.Builder()
					.url(url)
					.method("GET", (RequestBody) null)
					.addHeader("User-Agent", ua)
					.addHeader("Accept-Encoding", "gzip,deflate")
					.build();
			
			Response response = okHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				
				// Because gzip is requested explicitly, OkHttp leaves the body compressed, so the
				// Content-Encoding header decides whether to unzip here; any other value, such as
				// deflate, is read as plain text.
				String gzip = response.header("Content-Encoding");
				if(gzip != null && gzip.equals("gzip")) {
					byte[] bytes = ByteUtils.ungzip(response.body().bytes());
					// A null from ungzip leaves the result empty; otherwise the bytes are decoded
					// with the platform default charset.
					if (bytes != null)
						result = new String(bytes);
				} else {
					result = response.body().string();
				}
				
				if(result == null) result = "";

			} else {
				response.close();
			}
		} catch (Exception  e) {
			MyLog.logException(e);
		}
		return result;
	}
}
