/*
 * Registers HeaderView with React Native as ListHeaderView. It appends each child in arrival
 * order, ignoring the index, and forwards the totalHeight prop, which the view scales by screen
 * density when measuring.
 */
package com.lanravo.apps.android.views;

import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class HeaderViewManager extends ViewGroupManager<HeaderView> {
  @Override
  public HeaderView createViewInstance(ThemedReactContext reactContext) {
    return new HeaderView(reactContext);
  }

  @Override
  public String getName() {
    return "ListHeaderView";
  }

  @Override
  public void addView(HeaderView parent, View child, int index) {
    parent.addView(child);
  }

  @ReactProp(name = "totalHeight")
  public void setTotalHeight(HeaderView view, int height) {
    view.setTotalHeight(height);
  }
}
