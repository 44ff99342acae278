/*
 * Callback contract with two events: showing a JSON item's detail page, or forwarding to a URL.
 */
package com.lanravo.apps.android.views.listview;

import org.json.JSONObject;

public interface ShowDetailPageListener {

	public abstract void onShowDetailPage(JSONObject item);

	public abstract void onForward(String url);

}
