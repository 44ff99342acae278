/*
 * Stand-in for React Native (not the real library): a manager of views with no children.
 */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
