/*
 * Drives the bargain-detail screen. onInit loads the passed or saved BargainCutInfo and requests
 * details. The reply arrives through onBargainDetailCallback, which parses it with the method
 * object and pushes the results to the view. cutInfo is replaced by each successful reply, and
 * openShare, refreshDetail, showProductDetail and onSaveState all work from it.
 */
package com.lanravo.apps.android.base.ui.bargainaction;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;

import java.util.List;

public class BargainActionPresenter extends IPresenter<IBargainActionContract.View, IBargainActionContract.Method> {

    private BargainCutInfo cutInfo;
    private boolean showInvite;

    public BargainActionPresenter(IBargainActionContract.View view, IBargainActionContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle initBundle) {
        super.onInit(initBundle);
        MixDataBundle paramBundle = new MixDataBundle(view.getIntent(), initBundle);
        cutInfo = (BargainCutInfo) paramBundle.getSerializable("bargainCutInfo");
        showInvite = paramBundle.getBoolean("showInvite", false);
        // Without cutInfo there is no uuid or mode to request, so the page closes and no request
        // is sent.
        if (cutInfo == null) {
            view.closePage();
        } else {
            methods.requestBargainDetail(cutInfo.uuid, cutInfo.mode);
        }
    }

    public void openShare() {
        view.showShare(cutInfo);
    }


    public void refreshDetail() {
        methods.requestBargainDetail(cutInfo.uuid, cutInfo.mode);
    }

    @SuppressWarnings("unused")
    @BindObserver
    public void onBargainDetailCallback(boolean isSuccess, JSONObject data, String cause) {
        if (isSuccess) {
            cutInfo = methods.parseCutInfo(data);
            List<FriendHelpDetailBean> friendHelpDetailList = methods.parseFriendHelpList(data);
            // This must run before showHelpList because it rewrites statuses inside
            // friendHelpDetailList, so the help list shows the updated values.
            List<FriendHelpDetailBean> peopleList = methods.filterSuccessfulHelps(cutInfo, friendHelpDetailList);
            view.showCutInfo(cutInfo, peopleList);
            view.showHelpList(friendHelpDetailList, methods.getHelperBean());
            view.showContent();
            // showInvite is never cleared, so every successful reply, including one after
            // refreshDetail, opens the share view again.
            if (showInvite) {
                view.showShare(cutInfo);
            }
        } else {
            view.showError();
        }
    }

    public void showProductDetail() {
        view.openProductDetail(cutInfo, cutInfo.productBean);
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 106 with result 2 reaches the view; every result still goes to the
        // superclass, and its answer is returned.
        switch (requestCode) {
            case 106:
                switch (resultCode) {
                    case 2:
                        view.onShareResult(resultCode);
                        break;
                }
        }

        return super.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onSaveState(Bundle out) {
        super.onSaveState(out);
        MixDataBundle paramBundle = new MixDataBundle(out);
        // cutInfo is stored under the same "bargainCutInfo" key that onInit reads.
        paramBundle.putSerializable("bargainCutInfo", cutInfo);
    }
}
