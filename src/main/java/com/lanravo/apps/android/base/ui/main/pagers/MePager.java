/*
 * Inflates the pager_main_me2 layout into a view group that callers read from the public rootView
 * field; every other method here has an empty body and does nothing when called.
 */
package com.lanravo.apps.android.base.ui.main.pagers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.R;

public class MePager {
    public MePager(Activity context) {
        rootView = (ViewGroup) View.inflate(context, R.layout.pager_main_me2, null);
    }

    /**
     * Set once in the constructor and never reassigned inside this class.
     */
    public ViewGroup rootView;

    public void setTitle(String title) {
    }

    public void setCover(Bitmap bitmap) {
    }

    public void show() {
    }

    public void hide() {
    }

    public void refresh() {
    }

    public void setVisible(boolean isVisibleToUser) {
    }

    public void release() {
    }

    public void onResume() {
    }
}
