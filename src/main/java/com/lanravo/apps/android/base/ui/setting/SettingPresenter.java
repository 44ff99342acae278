/*
 * Drives the settings screen. It fills the view from values read through the method object and
 * updates it when asynchronous results arrive. onInit fills the view once. User actions such as
 * bindRecommendId, checkUpdate, unauthorizeTaobao and unregister pass work to methods, and the
 * @BindObserver methods receive their outcomes through the state record and refresh the view. A
 * separate @Subscribe method handles EventMsg on the main thread. The constructor's
 * EbUtils.register is paired with EbUtils.unregister in onDestroy.
 */
package com.lanravo.apps.android.base.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.db.UpgradeInfo;
import com.lanravo.apps.android.util.EbUtils;
import com.lanravo.apps.android.util.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingPresenter extends IPresenter<ISettingContract.View, ISettingContract.Method> {

    public SettingPresenter(ISettingContract.View view, ISettingContract.Method method) {
        super(view, method);
        EbUtils.register(this);
    }

    @Override
    protected EventBus createEventBus() {
        // Creates a separate EventBus instance, not the shared default one, so only subscribers
        // registered on this instance see its events.
        return new EventBus();
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a(SettingPresenter.class);
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        view.showNickname(methods.getNickname());
        view.showAvatar(methods.getAvatar());
        view.showSex(methods.getSex());
        view.showCacheSize(methods.getCacheSize());
        view.showPhone(methods.getMaskedPhone());
        // Status 0 passes true with no description, 1 passes false, and 2 passes true with the
        // text from getRecommendDescription; any other status leaves the section untouched.
        switch (methods.getIncomeStatus()) {
            case 0:
                view.showRecommendSection(true, null);
                break;
            case 1:
                view.showRecommendSection(false, null);
                break;
            case 2:
                view.showRecommendSection(true, methods.getRecommendDescription());
                break;
        }
    }

    public void bindRecommendId() {
        String recommendId = view.getRecommendIdInput();
        // Each rejection calls dismissLoading before returning, so a loading indicator the caller
        // has shown is cleared even though no request is made.
        if (TextUtils.isEmpty(recommendId)) {
            view.showToast("推荐人ID不能为空");
            view.dismissLoading();
            return;
        }

        if (!methods.isNumericId(recommendId)) {
            view.showToast("推荐人ID必须为数字");
            view.dismissLoading();
            return;
        }

        methods.checkRecommendId(recommendId);
    }

    public void checkRecommendId() {
        // Reads the input field again instead of reusing an earlier value, so
        // methods.bindRecommendId gets whatever the field holds at this moment.
        methods.bindRecommendId(view.getRecommendIdInput());
    }

    public void clearCache() {
        methods.clearCache();
        view.showToast("清除成功");
        // The size text is set to "0M" directly instead of being read again from getCacheSize.
        view.showCacheSize("0M");
    }

    public void clearData() {
        methods.clearPreferences();
        view.showToast("清除成功");
    }

    public void logout() {
        methods.logout();
    }

    @BindObserver
    public void onCheckRecommendId(boolean success, JSONObject result, String message) {
        if (success) {
            view.dismissLoading();
            // fastjson's getIntValue returns 0 when status is absent, so a result without it takes
            // the case 0 branch. Codes 6 and 7 have their own responses, and every other code
            // falls through to the generic error toast.
            switch (result.getIntValue("status")) {
                case 0:
                    view.showRecommendId(result.getString("parentShortId"));
                    view.showRecommendResult(result.getString("parentShortId"), result.getString("parentUser"));
                    break;
                case 6:
                    view.showBindedReferee();
                    break;
                case 7:
                    view.showToast("您注册已经超过48小时，不能绑定ID");
                    break;
                default:
                    view.showToast("ID错误请重新输入");
                    break;
            }
        } else {
            view.dismissLoading();
            view.showToast(message);
        }
    }

    @BindObserver
    public void onBindRecommendId(boolean success, JSONObject result, String message) {
        if (success) {
            view.dismissLoading();
            // As above, a missing status reads as 0 and counts as a successful bind.
            switch (result.getIntValue("status")) {
                case 0:
                    // The income parent is updated before getRecommendDescription is read for the
                    // refreshed section.
                    methods.updateIncomeParent(1, result);
                    view.showRecommendSection(true, methods.getRecommendDescription());
                    view.showToast("绑定推荐人成功");
                    break;
                default:
                    view.showToast("绑定失败请重试");
                    break;
            }
        } else {
            view.dismissLoading();
            view.showToast(message);
        }
    }

    @BindObserver
    public void onUserEntityChanged(int type) {
        // Type 0 refreshes nickname, avatar and sex together; types 1, 2 and 3 each refresh one
        // field, and unknown types are ignored.
        switch (type) {
            case 0:
                view.showNickname(methods.getNickname());
                view.showAvatar(methods.getAvatar());
                view.showSex(methods.getSex());
                break;
            case 1:
                view.showAvatar(methods.getAvatar());
                break;
            case 2:
                view.showNickname(methods.getNickname());
                break;
            case 3:
                view.showSex(methods.getSex());
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the view calls below run there
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCallback(EventMsg eventMsg) {
        switch (eventMsg.type) {
            case 5:
                view.showTaobaoAuthorized();
                view.showToast("淘宝授权成功");
                break;
            case 101:
                // Event type 101 must carry an Integer in data; any other type throws
                // ClassCastException.
                view.showSex((Integer) eventMsg.data);
                break;
        }
    }

    public void unauthorizeTaobao() {
        view.showProgress("请稍后");
        methods.releaseAuthor();
    }

    @BindObserver
    public void onUnAuthAliCallback(boolean success, String description) {
        // Progress is dismissed first on both outcomes; only a failure shows the description.
        view.dismissProgress();
        if (success) view.showTaobaoUnauthorized();
        else view.showToast(description);
    }

    public void checkUpdate() {
        view.showProgress("等待中...");
        methods.checkUpdate();
    }

    @BindObserver
    public void onCheckUpdate(boolean success, UpgradeInfo info, String description) {
        view.dismissProgress();
        if (success) {
            // needUpgrade decides between the upgrade dialog and the up-to-date toast.
            if (methods.needUpgrade(info)) view.showUpgradeDialog(info);
            else view.showToast("当前已是最新版本");
        } else view.showToast(description);
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 105 with result code 1 refreshes the phone. super still runs for every
        // result, and its return value is passed back.
        if (requestCode == 105 && resultCode == 1) view.showPhone(methods.getMaskedPhone());
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    public void unregister() {
        view.showProgress("正在注销中...");
        methods.modifyNickname();
    }

    @BindObserver
    public void onUnregister(boolean success, JSONObject result, String description) {
        // Progress is dismissed on both outcomes; on success the view is logged out and closed
        // before the confirmation toast.
        view.dismissProgress();
        if (success) {
            view.logoutAndClose();
            view.showToast("您的账号已删除成功，感谢您使用买买买！");
        } else view.showToast(description);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and undoes the constructor's EbUtils.register.
        EbUtils.unregister(this);
    }
}
