/*
 * Exposes BorderView to React Native as RCTBorder and forwards the leftColor prop. The view
 * expects that prop as hex digits without a leading # and applies it when it next draws.
 */
package com.lanravo.apps.android.views;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RCTBorderManager extends SimpleViewManager<BorderView> {
  public static final String REACT_CLASS = "RCTBorder";

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  public BorderView createViewInstance(ThemedReactContext context) {
    return new BorderView(context);
  }

  @ReactProp(name ="leftColor")
  public void setLeftColor(BorderView view, String color) {
    view.setLeftColor(color);
  }
}
