/*
 * Wraps a TaoKeListView in a vertical LinearLayout so that React Native can supply a URL, a paging
 * style and the first page of data, and receive events back. The setters only store values, and
 * showData passes all of them to the list in one call, so it must run after they are set. List
 * callbacks become events sent to JavaScript under this view's id.
 */
package com.lanravo.apps.android.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lanravo.apps.android.views.listview.PagingStyle;
import com.lanravo.apps.android.views.listview.ShowDetailPageListener;
import com.lanravo.apps.android.views.listview.TaoKeListView;

import org.json.JSONObject;

public class MyContainer extends LinearLayout {

  private TaoKeListView mListView;
  private String refreshUrl;
  /**
   * BY_PAGE is used when no style is set.
   */
  private PagingStyle pagingStyle = PagingStyle.BY_PAGE;
  private Context context;
  private String firstPageData;
  public MyContainer(Context context, Activity activity) {
    super(context);

    this.context = context;
    setBackgroundColor(0xffff0000);
    setOrientation(LinearLayout.VERTICAL);
    // The list is built with the activity, not the view's context.
    mListView = new TaoKeListView(activity, new ShowDetailPageListener() {
      @Override
      public void onShowDetailPage(JSONObject data) {
        WritableMap event = Arguments.createMap();
        event.putString("data", data.toString());
        // This cast holds because MyContainerManager creates the view with a ThemedReactContext.
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "topChange",
                event);
      }

      @Override
      public void onForward(String data) {
        WritableMap event = Arguments.createMap();
        // The forwarded string is not used. The taoCounter event always carries the fixed value p.
        event.putString("data", "p");
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "taoCounter",
                event);
      }
    });
    addView(mListView);
  }

  public void setHeader(View header) {
    mListView.addHeaderView(header);
  }

  public void setRefreshUrl(String url) {
    this.refreshUrl = url;
  }

  public void setPagingStyle(PagingStyle pagingStyle) {
    this.pagingStyle = pagingStyle;
  }

  public void setFirstPageData(String firstPageData) {
    this.firstPageData = firstPageData;
  }

  protected void showData() {
    mListView.setUrl(refreshUrl, pagingStyle, firstPageData);
  }
}
