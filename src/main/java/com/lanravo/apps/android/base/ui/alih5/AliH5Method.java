/*
 * Answers the H5 presenter's three data questions: the pid and the download link are read from
 * sysInitModule's current system-init record at each call, and the install check asks SysUtils
 * about one fixed package id.
 */
package com.lanravo.apps.android.base.ui.alih5;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.utils.SysUtils;

public class AliH5Method extends ModuleMethod implements IAliH5Contract.Method {

    public AliH5Method(CustomApplication activity) {
        super(activity);
    }

    @Override
    public String getPid() {
        return sysInitModule.getCurrentSysInit().getPid();
    }

    @Override
    public boolean isTaobaoInstalled() {
        return SysUtils.isAppInstalled("com.taobao.taobao");
    }

    @Override
    public String getUrl() {
        return sysInitModule.getCurrentSysInit().getBaichuanPullNewLink();
    }
}
