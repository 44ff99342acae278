/*
 * Holds the application and hands out its shared modules, so components reach them through one
 * object; each getter asks the application again on every call.
 */
package com.lanravo.apps.android.base.core;

import android.app.Application;

import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.environment.module.ThreadPoolModule;

public class ComponentCore {

    private final CustomApplication app;

    public ComponentCore() {
        // The no-argument form uses the application singleton from CustomApplication.getInstance.
        this(CustomApplication.getInstance());
    }

    /**
     * This constructor casts, so passing an Application that is not a CustomApplication throws
     * ClassCastException.
     */
    public ComponentCore(Application app) {
        this((CustomApplication) app);
    }

    public ComponentCore(CustomApplication app) {
        this.app = app;
    }

    public CustomApplication getApp() {
        return app;
    }

    public Memento getMemento() {
        return app.getMemento();
    }

    public DataModule getDataModule() {
        return app.getDataModule();
    }

    public HttpModule getHttpModule() {
        return app.getHttpModule();
    }

    public ThreadPoolModule getThreadPoolModule() {
        return app.getThreadPoolModule();
    }
}
