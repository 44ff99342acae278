/*
 * Stand-in for React Native (not the real library): a manager of views that hold children.
 */
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
    public void addView(T parent, View child, int index) {
        parent.addView(child, index);
    }

    /** True when the view lays out its own children rather than taking the JS side's layout. */
    public boolean needsCustomLayoutForChildren() {
        return false;
    }
}
