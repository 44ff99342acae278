package com.lanravo.apps.android.base.ui.newbrand;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;

/**
 * Data layer for the brand page; both calls go to modules inherited from ModuleMethod.
 */
public class NewBrandMethod extends ModuleMethod implements INewBrandContract.Method {
    public NewBrandMethod(CustomApplication customApplication) {
        super(customApplication);
    }

    /**
     * The goods-list query of the brand page: sysinit's "brand" keyword, kept without its "k=".
     */
    @Override
    public String getPageKey() {
        return "k=" + sysInitModule.getCurrentSysInit().getBrand();
    }

    @Override
    public void recordMobileCount(CommonMobileCountBody mobileCountBody) {
        // The presenter reports the page-level statistics body here once per onInit.
        mobileCountModule.report(mobileCountBody);
    }
}
