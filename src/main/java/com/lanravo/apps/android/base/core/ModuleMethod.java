/*
 * Base for presenter-side logic that captures the app's shared modules once, at construction: most
 * come from the application, and three come from their own singletons. The presenter injects its
 * own EventBus and StateRecord later through the setters, while sharedEventBus is the
 * process-default bus. release is an empty hook for subclasses.
 */
package com.lanravo.apps.android.base.core;

import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.DBModule;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.DefaultStateRecordModule;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.ThreadPoolModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.WeChatModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountModule;

import org.greenrobot.eventbus.EventBus;

public abstract class ModuleMethod {

    protected final CustomApplication app;

    protected final Memento memento;
    protected final HttpModule httpModule;
    protected final ThreadPoolModule threadPoolModule;
    protected final FileModule fileModule;
    protected final DataModule dataModule;
    protected final SysInitModule sysInitModule;
    protected final DBModule dbModule;
    protected final WeChatModule weChatModule;
    protected final DefaultStateRecordModule defaultStateRecordModule;
    protected final UserModule userModule;
    protected final MobileCountModule mobileCountModule;

    /**
     * Stays null until setEventBus is called; IPresenter calls it only when it created a bus.
     */
    protected EventBus eventBus;

    /**
     * Unlike eventBus, this is set in the constructor and does not depend on the presenter.
     */
    protected final EventBus sharedEventBus;

    /**
     * Null until setStateRecord is called, which IPresenter does only when createStateRecord
     * returned a record.
     */
    protected StateRecord stateRecord;

    /**
     * Module references are read here once, so a module later replaced on the application is not
     * seen through these fields.
     */
    protected ModuleMethod(CustomApplication app) {
        this.app = app;
        this.memento = app.getMemento();
        this.httpModule = app.getHttpModule();
        this.threadPoolModule = app.getThreadPoolModule();
        this.fileModule = app.getFileModule();
        this.dataModule = app.getDataModule();
        // These three come from their own getInstance rather than from the application.
        this.sysInitModule = SysInitModule.getInstance();
        this.dbModule = app.getDbModule();
        this.weChatModule = app.getWeChatModule();
        this.defaultStateRecordModule = app.getDefaultStateRecordModule();
        this.userModule = UserModule.getInstance();
        this.mobileCountModule = MobileCountModule.getInstance();
        this.sharedEventBus = EventBus.getDefault();
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void setStateRecord(StateRecord stateRecord) {
        this.stateRecord = stateRecord;
    }

    public void release() {

    }
}
