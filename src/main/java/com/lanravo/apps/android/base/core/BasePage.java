package com.lanravo.apps.android.base.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a BasePageAdapter. Its view is created once, on the first attach, and kept until
 * the adapter releases it; events the adapter dispatches arrive in onEvent.
 */
public abstract class BasePage<T> {

    private int position;
    private View view;

    public abstract T getData();

    public abstract View createView(ViewGroup parent);

    public abstract boolean isViewOwner(View view);

    /**
     * Adds the page's view to the pager.
     */
    public abstract void attach(ViewGroup container);

    /**
     * Removes the page's view from the pager.
     */
    public abstract void detach(ViewGroup container);

    /**
     * The page became the current one.
     */
    public abstract void onStart();

    /**
     * The page stopped being the current one.
     */
    public abstract void onStop();

    /**
     * Frees what the page holds; the adapter is done with it.
     */
    public abstract void recycle();

    public abstract void onEvent(Object... objects);

    public final int getPosition() {
        return position;
    }

    public final View getView() {
        return view;
    }

    final void setPosition(int position) {
        this.position = position;
    }

    final void ensureView(ViewGroup parent) {
        if (view == null) {
            view = createView(parent);
        }
    }
}
