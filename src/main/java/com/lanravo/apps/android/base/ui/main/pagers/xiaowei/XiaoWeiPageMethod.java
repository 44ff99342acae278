/*
 * Sends article-list page requests through HttpModule. Each request is attached to the shared
 * StateRecord with state id "s_0", so the binder's observer registered for "s_0" receives the
 * results and passes them to the presenter. Only the last Call is kept, and cancelRequest acts on
 * it.
 */
package com.lanravo.apps.android.base.ui.main.pagers.xiaowei;

import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.GetArticleListRequest;

import okhttp3.Call;

public class XiaoWeiPageMethod {
    private Call call;
    private final StateRecord stateRecord;

    public XiaoWeiPageMethod(StateRecord record) {
        stateRecord = record;
        Analyzer.a(this, record);
    }

    public String getUserId() {
        return UserModule.getCurrentUser().getUid();
    }

    public void requestPage(int pageNo) {
        GetArticleListRequest request = new GetArticleListRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.pageIndex = pageNo;
        request.tag = pageNo;
        // The new call replaces the stored one, so cancelRequest reaches only the most recent
        // request.
        call = HttpModule.newCall(request);
    }

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
        }
        call = null;
    }
}
