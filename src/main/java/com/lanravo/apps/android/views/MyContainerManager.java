/*
 * Registers MyContainer with React Native as RCTContainer. The data prop carries pageType,
 * firstPageData and refreshUrl together, sets all three on the container, and then triggers
 * loading, so each new data value reloads the list. The separate refreshUrl and firstPageData
 * props only store values until data arrives, and the pageType prop does nothing. Children from
 * JavaScript become list header views rather than ordinary children.
 */
package com.lanravo.apps.android.views;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.lanravo.apps.android.views.listview.PagingStyle;

import java.util.Map;

public class MyContainerManager extends ViewGroupManager<MyContainer> {
  private Context context;
  public static final String REACT_CLASS = "RCTContainer";
  @Override
  public String getName() {
    return REACT_CLASS;
  }
  @Override
  public MyContainer createViewInstance(ThemedReactContext reactContext) {
    return new MyContainer(reactContext, reactContext.getCurrentActivity());
  }
  @Override
  public void addView(MyContainer parent, View child, int index) {
    parent.setHeader(child);
  }

  @ReactProp(name = "refreshUrl")
  public void setRefreshUrl(MyContainer container, String url) {
    container.setRefreshUrl(url);
  }

  @ReactProp(name = "firstPageData")
  public void setFirstPageData(MyContainer container, String data) {
    container.setFirstPageData(data);
  }

  @ReactProp(name = "pageType")
  public void setPageType(MyContainer container, String pageType) {

  }

  @ReactProp(name = "data")
  public void setData(MyContainer container, ReadableMap map) {

    String pageType = map.getString("pageType");
    String firstPageData = map.getString("firstPageData");
    String refreshUrl = map.getString("refreshUrl");
    // Only the exact string byIdx selects paging by last index. Any other value selects paging by
    // page.
    if (pageType.equals("byIdx")) {
      container.setPagingStyle(PagingStyle.BY_LAST_IDX);
    } else {
      container.setPagingStyle(PagingStyle.BY_PAGE);
    }
    container.setFirstPageData(firstPageData);
    container.setRefreshUrl(refreshUrl);

    container.showData();

  }

  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    // Maps the taoCounter event that MyContainer sends to a JavaScript prop of the same name.
    return MapBuilder.builder().put("taoCounter", MapBuilder.of("registrationName", "taoCounter")).build();
  }

  @Override
  public boolean needsCustomLayoutForChildren() {
    // Returning true tells React Native that this manager, not its own layout, places the children
    // it receives.
    return true;
  }
}
