/*
 * Full-size white list view that creates one QuanAdapter on the first setUrl call, passing it the
 * activity and listener given to the constructor; later calls reuse that adapter, push the new URL
 * settings into it and refresh the list.
 */
package com.lanravo.apps.android.views.listview;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaoKeListView extends ListView {

	Activity mActivity;

	ShowDetailPageListener callback;

	QuanAdapter adapter;

	public static final ExecutorService threadPool = Executors.newCachedThreadPool();

	public TaoKeListView(Activity activity, ShowDetailPageListener callback) {
		super(activity);
		this.mActivity = activity;
		this.callback = callback;
		this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setDividerHeight(0);
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setBackgroundColor(Color.WHITE);
	}

	public void setUrl(String urlPrefix, PagingStyle pagingStyle, String indexPage) {
		// The adapter is built and attached only once; the settings are still applied through
		// setUrl on every call, including the first.
		if (adapter == null) {
			adapter = new QuanAdapter(mActivity, urlPrefix, pagingStyle, callback, indexPage);
			setAdapter(adapter);
		}
		adapter.setUrl(urlPrefix, pagingStyle, indexPage);
		adapter.notifyDataSetChanged();
	}
}
