/*
 * Supplies the quick search Method contract with nothing beyond what ModuleMethod gives, built
 * from the CustomApplication.
 */
package com.lanravo.apps.android.base.ui.quicksearch;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;

public class QuickSearchMethod extends ModuleMethod implements IQuickSearchContract.Method {
    public QuickSearchMethod(CustomApplication application) {
        super(application);
    }

}
