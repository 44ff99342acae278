/*
 * Supplies the auth page's data calls; getPid reads the pid from the current record of
 * sysInitModule.
 */
package com.lanravo.apps.android.base.ui.aliauth;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;

public class AliAuthMethod
                            extends ModuleMethod
                            implements IAliAuthContract.Method {

    public AliAuthMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public String getPid() {
        return sysInitModule.getCurrentSysInit().getPid();
    }
}
