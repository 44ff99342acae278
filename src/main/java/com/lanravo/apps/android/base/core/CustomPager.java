/*
 * Base for a page hosted inside another object, with a host reference, an optional Serializable
 * argument and three flags. active is set from outside, ready becomes true in onCreateState, and
 * stopped follows onStop and onStart. Subclasses create, set up and release views and handle
 * clicks and refresh.
 */
package com.lanravo.apps.android.base.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

public abstract class CustomPager<T> {

    private boolean active;

    private boolean ready;

    private boolean stopped;

    private Serializable argument;

    protected final T host;

    protected CustomPager(T host) {
        this.host = host;
        // ready stays false until onCreateState runs, or until setReady is called.
        this.ready = false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final boolean isStopped() {
        return stopped;
    }

    public final void setArgument(Serializable argument) {
        this.argument = argument;
    }

    public final Serializable getArgument() {
        return argument;
    }

    public abstract void createView(Context context, ViewGroup container);

    /**
     * Overrides must call super so that ready gets set.
     */
    @CallSuper
    public void onCreateState(Bundle state) {
        ready = true;
    }

    public abstract void onInit(Bundle state);

    /**
     * Writes what the pager needs to come back after its views are released (onCreateState gets
     * it); nothing by default.
     */
    public void saveState(Bundle state) {
    }

    public abstract void setupViews(ViewGroup parent);

    public abstract boolean handleClick(View v);

    public abstract void releaseViews(ViewGroup container);

    public abstract void refresh();

    /**
     * stopped stays true from onStop until the next onStart, and starts out false.
     */
    @CallSuper
    public void onStop() {
        stopped = true;
    }

    @CallSuper
    public void onStart() {
        stopped = false;
    }
}
