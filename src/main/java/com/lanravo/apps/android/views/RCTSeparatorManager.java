/*
 * Exposes SeparatorView to React Native as RCTSeparator. It takes no props, so every instance
 * shows the same fixed decoration.
 */
package com.lanravo.apps.android.views;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class RCTSeparatorManager extends SimpleViewManager<SeparatorView> {
  public static final String REACT_CLASS = "RCTSeparator";

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  public SeparatorView createViewInstance(ThemedReactContext context) {
    return new SeparatorView(context);
  }
}
