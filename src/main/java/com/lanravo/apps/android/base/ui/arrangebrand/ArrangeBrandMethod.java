/*
 * Starts a brand-detail request for a topic, keyed by the topic's idx, after cancelling any
 * earlier request for the same idx that is still live. The result reaches the page through the
 * given StateRecord under state id s_0.
 */
package com.lanravo.apps.android.base.ui.arrangebrand;

import android.support.v4.util.SparseArrayCompat;

import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.request.GetBrandByIdRequest;
import com.lanravo.apps.android.base.utils.SysUtils;

import okhttp3.Call;

public class ArrangeBrandMethod extends ModuleMethod implements IArrangeBrandContract.Method {

    /**
     * Holds the latest call for each topic idx; an entry is replaced on the next action for that
     * idx but never removed.
     */
    private SparseArrayCompat<Call> requestCalls = new SparseArrayCompat<>();

    public ArrangeBrandMethod(CustomApplication activity) {
        super(activity);
    }

    @Override
    public void onTopicAction(TopicBean bean, StateRecord record) {
        int idx = bean.getIdx();

        // Cancel a still running request for the same topic
        Call call = requestCalls.get(idx);
        if (call == null || call.isCanceled()) {
            // nothing
        } else {
            call.cancel();
        }

        GetBrandByIdRequest request = new GetBrandByIdRequest();
        UserEntity user = userModule.getUserEntity();

        // s_0 must match the state name that the page's binder observes, or the response reaches
        // no observer.
        request.setStateId("s_0");
        request.setStateRecord(record);
        // Assumes the user module returns a user entity.
        request.level = user.getLevel();
        request.loginTime = user.getLoginTime();
        request.mobile = user.getMobile();
        request.sessionId = user.getSessionId();
        request.nickname = user.getNickname();
        request.firstInstallTime = Constant.firstInstallTime;
        request.versionName = SysUtils.getVersionName();
        request.brandIdx = bean.getIdx();

        // Stored so the next action for this idx can cancel it.
        Call httpCall = httpModule.newBackupCall(request);
        requestCalls.put(idx, httpCall);
    }
}
