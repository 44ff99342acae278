package com.lanravo.apps.android.views.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Images of the coupon list, kept in memory by URL after their first download.
 */
public class ImageCache {
	static ImageCache instance = null;

	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(64);

	private ImageCache() {
	}

	public static synchronized ImageCache shareInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Runs on a worker thread. Returns null for an empty URL or a failed download or decode, so the
	 * caller may try again.
	 */
	public Bitmap loadImageSync(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		HttpClient client = new DefaultHttpClient();
		InputStream in = null;
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			in = response.getEntity().getContent();
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}
}
