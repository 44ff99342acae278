/*
 * Pairs the auth page's view calls, which the presenter drives, with its data calls; getPid, the
 * only data call, supplies the pid that openUrl needs.
 */
package com.lanravo.apps.android.base.ui.aliauth;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

public interface IAliAuthContract {

    interface View extends IExtendedView {

        void openUrl(String url, String pid, boolean toast);
        void onAuthResult(boolean success, String message);
        void closePage();
    }

    interface Method extends IMethod {

        String getPid();
    }
}
