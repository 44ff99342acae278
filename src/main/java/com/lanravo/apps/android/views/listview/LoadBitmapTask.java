/*
 * Runnable that fetches a bitmap through ImageCache on a worker thread, then posts it to the UI
 * thread for its AsyncImageView.
 */
package com.lanravo.apps.android.views.listview;

import android.app.Activity;
import android.graphics.Bitmap;

public class LoadBitmapTask implements Runnable {
	
	Activity activity;
	String url;
	AsyncImageView imageView;
	Bitmap bitmap;	
	ImageCache imageCache;	

	public LoadBitmapTask(Activity activity, String url,
			AsyncImageView imageView) {
		this.activity = activity;
		this.url = url;
		this.imageView = imageView;
		this.imageCache = ImageCache.shareInstance(activity);
	}

	@Override
	public void run() {		
		bitmap = imageCache.loadImageSync(url);	
		// retry up to three more times
		int c = 3;
		while(bitmap==null){	
			// This makes four tries in all; if each returns null, the view is left unchanged.
			if(--c<0) return;
			bitmap = imageCache.loadImageSync(url);
			
		}
		
		// Only the view's newest task applies its bitmap, so an older load for a reused view is
		// dropped.
		if(bitmap != null && imageView.mTask == this){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(imageView!=null){
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
