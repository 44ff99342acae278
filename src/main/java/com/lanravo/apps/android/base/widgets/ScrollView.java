/*
 * Extends the platform ScrollView only to pass each scroll-position change on to one optional
 * listener. The platform's own handling runs first, and then the listener gets the same new and
 * old coordinates.
 */
package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ScrollView that tells a listener every time its scroll position changes.
 */
public class ScrollView extends android.widget.ScrollView {

    public interface OnScrollerChangedListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollerChangedListener listener;

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is held: a new call replaces the old one, and null stops the callbacks.
     */
    public void setListener(OnScrollerChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
