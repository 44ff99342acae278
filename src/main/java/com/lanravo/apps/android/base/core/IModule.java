/*
 * Base for an app module with a context, a per-instance lock object and an optional ActionThread.
 * startThread creates and starts that thread with this module as its callback, and sendMessage
 * posts to it.
 */
package com.lanravo.apps.android.base.core;

import android.content.Context;

import com.lanravo.apps.android.base.tools.ActionThread;

public abstract class IModule implements ActionThread.IActionCallback {

    private ActionThread actionThread;

    protected final Context context;

    protected final Object lock;

    public IModule(Context context) {
        this.context = context;
        lock = new Object();
    }

    public final void startThread() {
        actionThread = new ActionThread(this);
        actionThread.start();
    }

    @Override
    public void onMessage(int what, Object data) {

    }

    protected final void sendMessage(int what) {
        sendMessage(what, null);
    }

    /**
     * Until startThread has been called, messages are dropped silently.
     */
    protected final void sendMessage(int what, Object data) {
        if (actionThread != null) {
            actionThread.post(what, data);
        }
    }
}
