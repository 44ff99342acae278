/*
 * Sends POST requests through OkHttp and blocks the calling thread until a reply arrives or a
 * timeout fires. Each method builds its own client with fixed timeouts. postForm sends a
 * form-encoded body and returns null on failure. postJson and postJsonWithCache send JSON and
 * return an empty string on failure; postJsonWithCache can also send a no-cache header.
 * postEncrypted hands off to postEncryptedWithLog with logging off.
 */
package com.lanravo.apps.android.http;

import android.content.Context;
import android.util.Log;

import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Post {
	
	public static String postForm(String url , String postInfo) {
		
		try {

			LogUtils.debug("Post : " + url);
			
			// Ten-second connect and read limits; a slower reply raises an exception, which the
			// catch below turns into a null result.
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(10000, TimeUnit.MILLISECONDS)
					.readTimeout(10000, TimeUnit.MILLISECONDS)
					.build();
			
			Request request = new Request.Builder()
					.url(url)
					.method("POST", RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), postInfo))
					.build();
			
			Response response = okHttpClient.newCall(request).execute();
			
			// Only a 2xx status returns the body, and reading it with string() also closes the
			// response.
			if(response.isSuccessful()) {
				Log.v("NetLog", "Post Success : " + url);
				return response.body().string();
			}else {
				response.close();
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	
		// Null rather than an empty string signals every failure here, so callers have to
		// null-check the result.
		return null;
	}
	
	public static String postJson(String url , String postInfo) {
		
		LogUtils.debug("Post : " + url);
		String ret = "";
		try {
			
			// Five-second connect and read limits, half those used by postForm.
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(5000, TimeUnit.MILLISECONDS)
					.readTimeout(5000, TimeUnit.MILLISECONDS)
					.build();
			
			Request request = new Request.Builder()
					.url(url)
					.method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postInfo))
					.build();
			
			Response response = okHttpClient.newCall(request).execute();
			
			if(response.isSuccessful()) {
				ret = response.body().string();
			}
			
			// Closes the response whether or not the status was successful.
			response.close();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		// An empty string stands for any failure, so an empty successful body cannot be told apart
		// from an error.
		return ret;
	}
	
	public static String postJsonWithCache(String url , String postInfo,boolean noCache) {
		
		String ret = "";
		try {
			
			Request.Builder builder=new Request.Builder()
					.url(url)
					.method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postInfo));
			// With noCache set, the request carries a cache-control: no-cache header; otherwise it
			// is built the same way as in postJson.
			if(noCache){
				builder.addHeader("cache-control", "no-cache");
			}
			Request request=builder.build();
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(5000, TimeUnit.MILLISECONDS)
					.readTimeout(5000, TimeUnit.MILLISECONDS)
					.build();
			
			Response response = okHttpClient.newCall(request).execute();
			
			if(response.isSuccessful()) {
				ret = response.body().string();
			}
			
			response.close();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Same as postEncryptedWithLog with logging off, so failures are not logged.
	 */
	public static String postEncrypted(Context context , String url , String postInfo) {
		return postEncryptedWithLog(context , url , postInfo , false);
	}
	
	/**
	 * Sends EncryptUtils.ec(postInfo, key) with no media type. It passes the reply through
	 * EncryptUtils.ds and decodes it as UTF-8. Returns "" on any failure. When log is true,
	 * failures and exceptions go to the log together with the plain postInfo.
	 */
	public static String postEncryptedWithLog(Context context , String url , String postInfo , boolean log) {
		
		String ret = "";
		try {
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(5000, TimeUnit.MILLISECONDS)
					.readTimeout(5000, TimeUnit.MILLISECONDS)
					.build();
			
			Request request = new Request.Builder()
					.url(url)
					.method("POST", RequestBody.create(null, EncryptUtils.ec(postInfo, EncryptUtils.getKey())))
					.build();
			
			Response response = okHttpClient.newCall(request).execute();
			
			if(response.isSuccessful()) {
				
				// The whole reply is read into memory before decryption; any exception from ds or
				// from UTF-8 decoding falls into the catch and leaves ret empty.
				byte[] content = response.body().bytes();
				byte[] parseData = EncryptUtils.ds(content);
				
				ret = new String(parseData , "utf-8");
				Log.v("NetLog", "Post Success : " + url + " , Body : " + postInfo);
				response.close();
			}else {
				response.close();
				ret = "";
				if (log){
					// response.code() is still readable after close because the status is held on
					// the Response object, not in the body.
					LogUtils.log("MobileCount", "MobileCount failure : resCode->" + response.code()+", body->"+ postInfo);
				}
			}
			
		}catch(Exception e) {
			if (log){
				LogUtils.log("MobileCount", "MobileCount exception : " + e.getClass().getSimpleName() +"->"+e.getMessage() +", body->"+ postInfo);
			}
		}
		
		return ret;
	}

}
