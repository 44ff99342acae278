package com.lanravo.apps.android.base.environment.module.mobilecount;

import android.content.Context;

import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.request.MobileCountRequest;
import com.lanravo.apps.android.base.utils.RequestUtils;

/**
 * Sends count events to the server. report is fire-and-forget: the body's parameters, after the
 * common ones, are taken at the call and posted on the HTTP client's own threads; no answer comes
 * back to the caller.
 */
public class MobileCountModule extends IModule {

    private final Memento memento;
    private final HttpModule httpModule;

    public MobileCountModule(Context context, Memento memento, HttpModule httpModule) {
        super(context);
        this.memento = memento;
        this.httpModule = httpModule;
    }

    public static MobileCountModule getInstance() {
        return CustomApplication.currentMobileCountModule();
    }

    public void report(MobileCountBody<?> body) {
        MobileCountRequest request = new MobileCountRequest();
        RequestUtils.fillCommonParams(request, memento);
        request.parameters.putAll(body.getParams());
        httpModule.newBackupCall(request);
    }
}
