/*
 * Runs tasks on a cached thread pool created once per module, which starts threads as needed and
 * reuses idle ones; the static execute reaches the application's instance through
 * CustomApplication.
 */
package com.lanravo.apps.android.base.environment.module;

import android.content.Context;

import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.environment.CustomApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolModule extends IModule {

    private ExecutorService executor;

    public ThreadPoolModule(Context context) {
        super(context);
        executor = Executors.newCachedThreadPool();
    }

    public static ThreadPoolModule getInstance() {
        return CustomApplication.currentThreadPoolModule();
    }

    /**
     * Static shortcut so callers need no instance reference.
     */
    public static void execute(Runnable task) {
        getInstance().executeTask(task);
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }


}
