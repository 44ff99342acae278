/*
 * Stand-in for the state framework (com.virtualightning.stateframework, served by no registry):
 * runs work on the main (UI) thread.
 */
package com.virtualightning.stateframework.state;

import android.os.Handler;
import android.os.Looper;

public final class MainLoopCall {
    private static MainLoopCall instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainLoopCall() {
    }

    /** The one instance. */
    public static synchronized MainLoopCall a() {
        if (instance == null) {
            instance = new MainLoopCall();
        }
        return instance;
    }

    /** Posts the runnable to the main thread's queue. */
    public void a(Runnable runnable) {
        handler.post(runnable);
    }
}
