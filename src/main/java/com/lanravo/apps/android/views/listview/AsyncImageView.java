/*
 * An ImageView that loads its bitmap on a worker thread: setImageAsync stores a new LoadBitmapTask
 * in mTask and submits it to the TaoKeListView pool.
 */
package com.lanravo.apps.android.views.listview;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {
	private Context mContext;
	public LoadBitmapTask mTask;
	
	public AsyncImageView(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public void setImageAsync(String url){
		// The context is cast to Activity, so this view must be built with an Activity.
		mTask = new LoadBitmapTask((Activity)mContext, url, this);
		TaoKeListView.threadPool.execute(mTask);
	}
}
