/*
 * Pairs the view actions the presenter drives (open by link or by page, close, offer a download)
 * with the values it pulls from the method side (pid, install state, download link).
 */
package com.lanravo.apps.android.base.ui.alih5;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

public interface IAliH5Contract {

    interface View extends IExtendedView {

        void openByUrl(String url, String pid);

        void openByBizCode(AlibcBasePage page, String bizCode, String pid);

        void close();

        void showDownloadDialog();
    }

    interface Method extends IMethod {

        String getPid();

        boolean isTaobaoInstalled();

        String getUrl();
    }
}
