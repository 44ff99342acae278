/*
 * View factory that adds hooks for recycling a view and preparing it again.
 */
package com.lanravo.apps.android.base.interfaces;

import android.view.View;

public interface ExtendedGeneratorViewFactory<T extends View> extends GeneratorViewFactory<T> {
    void recycleView(T view);

    void prepareView(T view);
}
