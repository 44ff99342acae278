/*
 * Single-method factory that builds a view of type T for a given parent.
 */
package com.lanravo.apps.android.base.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface GeneratorViewFactory<T extends View> {
    T createView(ViewGroup parent);
}
