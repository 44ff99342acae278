/*
 * Loads images by URL through three levels: a weak in-memory map, files in the app's image cache
 * directory, then an HTTP download. Memory entries hold only weak references, so a bitmap stays
 * cached only while something else keeps it alive, and all map access goes through lock. Files
 * older than ten days are deleted at construction and again when looked up, and a downloaded image
 * is written back as a file under the same key.
 */
package com.lanravo.apps.android.asy;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.lanravo.apps.android.AppMain;
import com.lanravo.apps.android.util.MyLog;
import com.lanravo.apps.android.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片缓存
 * 
 */
public class ImageCache {
	
	private final Object lock = new Object();
	/**
	 * Keys come from Tools.toCacheKey and are also used as file names on disk.
	 */
	private WeakHashMap<String, WeakReference<Bitmap>> memoryCache;
    private AppMain appMain;
	/**
	 * 构造方法，创建一个新的图片缓存对象。
	 * @param appMain AppMain 应用初始化类
	 */
	public ImageCache(AppMain appMain) {
		this.appMain = appMain;
		memoryCache = new WeakHashMap<String, WeakReference<Bitmap>>();
		clearExpiredFiles();
	}

	/**
	 * 清理过期的缓存文件。
	 */
	private void clearExpiredFiles() {
		long timestamp = System.currentTimeMillis();
		try {
			File dir = appMain.getImageCacheDir();
			if (dir.isDirectory()) {
				File[] list = dir.listFiles();
				for (File f : list) {
					// 1440 minutes times 60000 ms times 10 is 864,000,000 ms, which is ten days
					// since the file was last modified.
					if (!f.isDirectory() && f.exists() && f.lastModified() + 1440L * 60000L * 10L < timestamp) {
						f.delete();
					}
				}
			}
		} catch (Exception ex) {
			MyLog.logException(ex);
		}
	}

	/**
	 * 获得指定键的缓存图片。
	 * @param key String 键
	 * @return 返回图片数据。
	 */
	private Bitmap getCachedBitmap(String key) {
		synchronized (lock) {
			Bitmap bm = null;
			if (memoryCache.containsKey(key)) {
				WeakReference<Bitmap> wr = memoryCache.get(key);
				// Entries whose reference is missing or already cleared are removed, so the next
				// lookup goes straight to disk.
				if (wr == null) {
					memoryCache.remove(key);
				} else {
					bm = wr.get();
					if (bm == null) {
						memoryCache.remove(key);
					}
				}
			}
			return bm;
		}
	}

	/**
	 * 下载指定的图片，缓存并以 Bitmap 对象输出。
	 * @param url String 图片地址
	 * @return 返回获得的图片。
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bm = null;
		if (url != null && !"".equals(url)) {
			// URLs that do not start with "http" are treated as relative and get the server base
			// from AppMain.buildUrl as a prefix.
			url = url.startsWith("http") ? url : AppMain.buildUrl(appMain.server, 4, "", new HashMap<String, String>())  + url;
			String key = Tools.toCacheKey(url);
			bm = getCachedBitmap(key);
			if (bm == null) {
				try {
					File file = new File(appMain.getImageCacheDir(), key);
					boolean delete = false;
					boolean exists = false;
					if (file.exists()) {
						delete = file.lastModified() + 1440L * 60000L * 10L < System.currentTimeMillis();
						exists = true;
					}
					if (delete) {
						file.delete();
						exists = false;
					}
					if (exists) {
						bm = BitmapFactory.decodeFile(file.getPath());
						if (bm != null) {
							synchronized (lock) {
								memoryCache.put(key, new WeakReference<Bitmap>(bm));
							}
							return bm;
						} else {
							// A file that cannot be decoded is deleted, and the image is
							// downloaded again.
							file.delete();
						}
					}
					HttpClient client = new DefaultHttpClient();
					try {
						HttpGet httpget = new HttpGet(url);
						HttpResponse response = client.execute(httpget);
						HttpEntity entity = response.getEntity();
						InputStream in = entity.getContent();
						try {
							bm = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					} finally {
						client.getConnectionManager().shutdown();
					}
					if (bm != null) {
						FileOutputStream out = new FileOutputStream(file);
						try {
							bm.compress(CompressFormat.PNG, 80, out);
						} finally {
							out.close();
						}
						synchronized (lock) {
							memoryCache.put(key, new WeakReference<Bitmap>(bm));
						}
						return bm;
					}
				} catch (Exception ex) {
					// Every failure ends here and is logged. If decoding succeeded but saving
					// failed, the decoded bitmap is still returned, though it is not added to the
					// memory map.
					MyLog.logException(ex);
				}
			}
		}
		return bm;
	}
}
