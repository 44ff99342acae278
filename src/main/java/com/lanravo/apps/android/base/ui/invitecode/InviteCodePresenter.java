/*
 * Drives the invite-code screen. On init it puts the customer-service account into the view,
 * submitInviteCode validates the typed code before asking the method layer to check it, and
 * confirmInviteCode asks for the bind. The two @BindObserver handlers receive the check and bind
 * outcomes and decide which dialog, toast or result the view shows.
 */
package com.lanravo.apps.android.base.ui.invitecode;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;

public class InviteCodePresenter extends IPresenter<IInviteCodeContract.View, IInviteCodeContract.Method> {

    public InviteCodePresenter(IInviteCodeContract.View view, IInviteCodeContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a(InviteCodePresenter.class);
    }

    @Override
    protected void onInit(Bundle stateInfo) {
        super.onInit(stateInfo);
        view.showServiceText(methods.getInviteCode());
    }

    public void submitInviteCode() {
        String inviteId = view.getInputCode();

        // The login button has already shown a progress HUD, so each rejection dismisses it before
        // returning without sending a request. For example, "0123" is rejected here by isValidId.
        if (TextUtils.isEmpty(inviteId)) {
            view.showToast("");
            view.dismissCodeProgress();
            return;
        } else if (!methods.isValidId(inviteId)) {
            view.showToast("");
            view.dismissCodeProgress();
            return;
        }

        methods.checkRecommendId(inviteId);
    }

    public void confirmInviteCode() {
        // Binds whatever the input field holds at the moment the dialog is confirmed.
        methods.bindRecommendId(view.getInputCode());
    }

    @BindObserver
    public void onCheckRecommendId(boolean success, JSONObject data, String errorMsg) {
        if (success) {
            view.dismissCodeProgress();
            // getIntValue yields 0 when status is missing, so a response without it takes the 0
            // branch and shows the confirmation with parentShortId and parentUser. Status 6 calls
            // showBindedReferee, and any other value shows a toast.
            switch (data.getIntValue("status")) {
                case 0:
                    view.showConfirmRecommend(data.getString("parentShortId"), data.getString("parentUser"));
                    break;
                case 6:
                    view.showBindedReferee();
                    break;
                default:
                    view.showToast("");
                    break;
            }
        } else {
            view.dismissCodeProgress();
            view.showToast(errorMsg);
        }
    }

    @BindObserver
    public void onBindRecommendId(boolean success, JSONObject data, String errorMsg) {
        if (success) {
            view.dismissCodeProgress();
            switch (data.getIntValue("status")) {
                case 0:
                    // Only status 0 saves the referrer with type code 1 and closes the screen with
                    // RESULT_OK.
                    methods.saveParentInfo(1, data);
                    view.finishWithResult();
                    view.showToast("");
                    break;
                default:
                    view.showToast("");
                    break;
            }
        } else {
            view.dismissCodeProgress();
            view.showToast(errorMsg);
        }
    }

    public String getInviteCode() {
        return methods.getInviteCode();
    }

}
