/*
 * Sends the service-move request through httpModule, tagged with state id "s_0" and this module's
 * stateRecord; "s_0" is the same id that ServiceMovePresenter$$$AnnotationBinder gives to the
 * observer calling onServiceMove.
 */
package com.lanravo.apps.android.base.ui.servicemove;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.request.GetServiceMoveRequest;

public class ServiceMoveMethod extends ModuleMethod implements IServiceMoveContract.Method{

    public ServiceMoveMethod(CustomApplication app) {
        super(app);
    }

    @Override
    public void requestServiceMove() {
        GetServiceMoveRequest request = new GetServiceMoveRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        httpModule.newBackupCall(request);
    }
}
