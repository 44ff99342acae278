package com.lanravo.apps.android.base.core;

import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.tools.AsyncTaskGroupSet;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;

/**
 * A job of several requests that reports to its owner's record when it is done. The transaction
 * has its own record, callback, on which its observers are bound and to which its requests
 * deliver; start builds its task groups and sends the first request, finish or release ends it.
 */
public abstract class BaseTransaction<T> {

    protected final CustomApplication application;

    /**
     * The owner's record; the transaction's outcome is posted here.
     */
    protected final StateRecord stateRecord;

    /**
     * The transaction's own record; its requests deliver their results here.
     */
    protected final StateRecord callback;

    /**
     * The app's key-value store.
     */
    protected final Memento dbHelper;

    /**
     * Sends the requests.
     */
    protected final HttpModule requestManager;

    protected AsyncTaskGroupSet<T> taskGroupSet;

    protected BaseTransaction(CustomApplication application, StateRecord stateRecord) {
        this.application = application;
        this.stateRecord = stateRecord;
        this.dbHelper = Memento.getInstance();
        this.requestManager = HttpModule.getInstance();
        this.callback = StateRecord.a(getClass());
        Analyzer.a(this, callback);
    }

    /**
     * The task groups whose completion ends the transaction; the default has none.
     */
    protected AsyncTaskGroupSet<T> createTaskGroups() {
        return new AsyncTaskGroupSet<>();
    }

    protected abstract void sendCdnRequest();

    public void start() {
        taskGroupSet = createTaskGroups();
        sendCdnRequest();
    }

    /**
     * Ends the transaction: later results are no longer delivered.
     */
    protected void finish() {
        release();
    }

    public void release() {
        callback.a();
    }
}
