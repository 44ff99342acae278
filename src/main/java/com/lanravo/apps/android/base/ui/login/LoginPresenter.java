/*
 * Runs a WeChat login from the auth code to a finished screen as a chain of asynchronous callbacks
 * that all pass along one ResultBundle. The code triggers an access-token request, and its success
 * starts the union-id check and the user-info request in parallel, joined by syncTaskGroup. That
 * group's callback then starts the collect and bind requests, joined by loginTaskGroup. Every
 * callback first checks the bundle's stamp against syncCode, so renewing the stamp abandons the
 * whole chain at once. Failures call stateRecord.a with the bundle and false. After a successful
 * login result, the income and system init callbacks save the user and either open the invite-code
 * screen or finish.
 */
package com.lanravo.apps.android.base.ui.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.tools.AsyncTaskGroup;
import com.lanravo.apps.android.base.tools.SyncCode;
import com.lanravo.apps.android.base.utils.LogUtils;

public class LoginPresenter extends IPresenter<ILoginContract.View, ILoginContract.Method> {

    /**
     * Navigation context: read in onInit, saved in onSaveState, and handed back unchanged to
     * finishLogin after a successful login.
     */
    private ProductBean product;
    private TopicBean topic;

    private MobileCountBody mobileCount;

    /**
     * Issues the stamp stored in each ResultBundle.pageIndex; renewing it makes every earlier
     * stamp fail isValid, which is how stale responses are ignored.
     */
    private SyncCode syncCode;

    /**
     * True from the moment an auth code arrives until onWxLoginResult handles a current result or
     * resetLogin runs; onLoginClicked ignores taps while it is set.
     */
    private boolean wxLoginInProgress;

    /**
     * Built from the bundle on a successful result and kept for saveUser and the invite-code
     * check; resetLogin does not clear it.
     */
    private UserEntity user;
    /**
     * Set only in onWxLoginResult's success branch; the income and system init callbacks do
     * nothing while it is false.
     */
    private boolean awaitingIncomeInit;

    public LoginPresenter(ILoginContract.View view, ILoginContract.Method methods) {
        super(view, methods);
    }

    @Override
    protected void preInit() {
        // Every stamp check in the callbacks dereferences syncCode, so this must run before any
        // login request is made.
        syncCode = new SyncCode();
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a(LoginPresenter.class);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // MixDataBundle is given both the launching intent and the saved state, so the same three
        // keys are read after a fresh start or a recreation.
        IPresenter.MixDataBundle bundle = new MixDataBundle(view.getIntent(), savedInstanceState);
        topic = (TopicBean) bundle.getSerializable("topic");
        product = (ProductBean) bundle.getSerializable("product");
        mobileCount = (MobileCountBody) bundle.getSerializable("mobileCount");

        String loginToken = methods.getLoginPicUrl();
        // A null or empty URL falls back to the default picture instead of loading nothing.
        if (TextUtils.isEmpty(loginToken)) {
            view.showDefaultLoginPic();
        } else {
            view.showLoginPic(loginToken);
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Writes the same three keys that onInit reads, so a recreated screen keeps its
        // destination.
        IPresenter.MixDataBundle bundle = new MixDataBundle(outState);
        bundle.putSerializable("topic", topic);
        bundle.putSerializable("product", product);
        bundle.putSerializable("mobileCount", mobileCount);
    }

    /**************************************** LoginFragment *********************************************/

    public void onLoginClicked() {
        // This only blocks once an auth code has arrived, because wxLoginInProgress is set in
        // onWxAuthSuccessCallback rather than here.
        if (isLoginInProgress()) {
            return;
        }

        // 统计
        methods.reportMobileCount(new EAMobileCountBody().setActType("").setAction("click"));

        // When loginWithWeChat returns false, the failure is reported and the toast shown at once
        // instead of waiting for an auth callback.
        if (!methods.loginWithWeChat()) {
            methods.reportMobileCount(new EAMobileCountBody().setActType("").setAction("failure"));
            view.showToast("");
        }
    }

    public void resetLogin() {
        // Renewing first invalidates every bundle already in flight, so responses that slip past
        // cancelRequests are still discarded by their stamp check.
        syncCode.renew();
        methods.cancelRequests();
        view.dismissProgress();
        wxLoginInProgress = false;
        awaitingIncomeInit = false;
    }

    public boolean isLoginInProgress() {
        return wxLoginInProgress;
    }

    @BindObserver
    public void onWxAuthSuccessCallback(String code) {
        view.showProgress("登录中，请稍后");

        awaitingIncomeInit = false;
        wxLoginInProgress = true;

        LogUtils.log("WxCode : received");

        final ResultBundle bundle = new ResultBundle();
        // Each attempt gets a fresh stamp, so any response that belongs to an earlier attempt now
        // fails isValid and is ignored.
        bundle.pageIndex = syncCode.renew();

        // The task ids later completed on this group are 0 (union-id check) and 1 (user info);
        // tokenAndInfoCallback runs when it completes.
        bundle.syncTaskGroup = new AsyncTaskGroup(1, 0);
        bundle.syncTaskGroup.setAsyncTaskGroupCallback(tokenAndInfoCallback);
        bundle.syncTaskGroup.init();

        // The task ids completed on this group are 2 (collect data) and 3 (bind user info);
        // collectDataCallback runs when it completes.
        bundle.loginTaskGroup = new AsyncTaskGroup(2, 3);
        bundle.loginTaskGroup.setAsyncTaskGroupCallback(collectDataCallback);
        bundle.loginTaskGroup.init();

        methods.requestAccessToken(bundle, code);
    }

    @BindObserver
    public void onWxAuthFailureCallback() {
        view.showToast("");

        methods.reportMobileCount(new EAMobileCountBody().setActType("").setAction("failure"));
    }

    @BindObserver
    public void onWxAccessTokenCallback(final ResultBundle bundle, boolean isSuccess, JSONObject result, String extra) {
        if (syncCode.isValid(bundle.pageIndex)) {
            if (isSuccess) {
                // A usable token response must lack errcode and carry access_token, openid and
                // unionid; anything else, including null, reports false.
                if (result != null && !result.containsKey("errcode") && result.containsKey("access_token") && result.containsKey("openid") && result.containsKey("unionid")) {
                    // The unionid is kept in bundle.token and the openid in bundle.phone;
                    // onBindUserInfoCallback later compares the returned unionId against token.
                    bundle.token = result.getString("unionid");
                    bundle.phone = result.getString("openid");
                    // The union-id check and the user-info request go out back to back and
                    // complete different tasks of syncTaskGroup, so they may finish in either
                    // order.
                    methods.checkUnionId(bundle, bundle.token);

                    LogUtils.log("AccessToken : received");
                    methods.requestWxUserInfo(bundle, result.getString("access_token"), result.getString("openid"));
                } else {
                    stateRecord.a("", bundle, Boolean.valueOf(false));
                }
            } else {
                stateRecord.a("", bundle, Boolean.valueOf(false));
            }
        }
    }

    @BindObserver
    public void onCheckUnionIdCallback(final ResultBundle bundle, boolean isSuccess, JSONObject result, String extra) {
        if (syncCode.isValid(bundle.pageIndex)) {
            if (isSuccess) {
                if (result == null) {
                    stateRecord.a("", bundle, Boolean.valueOf(false));
                } else if (result.getIntValue("status") != 0) {
                    bundle.remark = result.getString("message");
                    stateRecord.a("", bundle, Boolean.valueOf(false));
                } else {
                    LogUtils.log("CheckUnionId : " + result.toJSONString());
                    // If parsing throws, the exception message becomes the remark and the method
                    // returns before completing task 0, so syncTaskGroup stays open for this
                    // attempt.
                    try {
                        methods.parseUserInfo(bundle, result);
                    } catch (Exception e) {
                        bundle.remark = e.getMessage();
                        stateRecord.a("", bundle, Boolean.valueOf(false));
                        return;
                    }
                    bundle.syncTaskGroup.taskCompleted(0, bundle);
                }
            } else {
                stateRecord.a("", bundle, Boolean.valueOf(false));
            }
        }
    }

    @BindObserver
    public void onWxUserInfoCallback(final ResultBundle bundle, boolean isSuccess, JSONObject result, String extra) {
        if (syncCode.isValid(bundle.pageIndex)) {
            if (isSuccess) {
                // User info counts as usable only without errcode and with a unionid; null or an
                // error body reports false.
                if (result != null && !result.containsKey("errcode") && result.containsKey("unionid")) {
                    LogUtils.log("WxUserInfo : " + result.toJSONString());
                    methods.parseWxUserInfo(bundle, result);
                    bundle.syncTaskGroup.taskCompleted(1, bundle);
                } else {
                    stateRecord.a("", bundle, Boolean.valueOf(false));
                }
            } else {
                stateRecord.a("", bundle, Boolean.valueOf(false));
            }
        }
    }

    @BindObserver
    public void onGetCollectDataCallback(ResultBundle bundle, boolean isSuccess, JSONObject result, String extra) {
        if (syncCode.isValid(bundle.pageIndex)) {
            if (isSuccess) {
                methods.saveCollects(result);
            }
            // Task 2 is completed whether or not the request succeeded, so a failed collect fetch
            // does not block the login; only a stale stamp skips it.
            bundle.loginTaskGroup.taskCompleted(2, bundle);
        }
    }

    @BindObserver
    public void onBindUserInfoCallback(final ResultBundle bundle, boolean isSuccess, JSONObject result, String extra) {
        if (syncCode.isValid(bundle.pageIndex)) {
            if (isSuccess) {
                if (result == null) {
                    stateRecord.a("", bundle, Boolean.valueOf(false));
                } else if (result.getIntValue("status") != 0) {
                    bundle.remark = result.getString("message");
                    stateRecord.a("", bundle, Boolean.valueOf(false));
                } else if (!result.containsKey("data")) {
                    stateRecord.a("", bundle, Boolean.valueOf(false));
                } else {
                    JSONObject map = result.getJSONObject("data");
                    // The returned unionId must equal the one stored in bundle.token from the
                    // token response; a missing data map, a missing key or a mismatch reports
                    // false.
                    if (map == null || !map.containsKey("unionId") || !map.getString("unionId").equals(bundle.token)) {
                        stateRecord.a("", bundle, Boolean.valueOf(false));
                    } else {
                        // A true bindParentUnionId turns autoLogin off and false turns it on; when
                        // the key is absent, autoLogin keeps its prior value.
                        Boolean b = map.getBoolean("bindParentUnionId");
                        if (b != null)
                            bundle.autoLogin = !b.booleanValue();

                        bundle.loginTaskGroup.taskCompleted(3, bundle);
                    }
                }
            } else {
                stateRecord.a("", bundle, Boolean.valueOf(false));
            }
        }
    }

    @BindObserver
    public void onWxLoginResult(ResultBundle bundle, boolean isSuccess) {
        if (syncCode.isValid(bundle.pageIndex)) {
            // The in-progress flag clears on any current result, success or failure, so a new tap
            // is accepted afterwards.
            wxLoginInProgress = false;

            if (isSuccess) {
                // Set before the update so that the income and system init callbacks which follow
                // act on this user.
                awaitingIncomeInit = true;
                user = methods.buildUserEntity(bundle);
                methods.updateUser(user);
            } else {
                // 统计
                methods.reportMobileCount(new EAMobileCountBody().setActType("").setAction("failure"));

                // Falls back to the default text when no remark was recorded.
                view.showToast(TextUtils.isEmpty(bundle.remark) ? "" : bundle.remark);
                view.dismissProgress();
            }
        }
    }

    @BindObserver
    public void onIncomeInitCallback(boolean isSuccess) {
        // Ignored unless a successful login result is pending; the flag is not cleared here, so a
        // repeated notification repeats the action.
        if (awaitingIncomeInit) {
            if (isSuccess) {
                // 成功
                methods.saveUser(user);
            } else {
                // 统计
                methods.reportMobileCount(new EAMobileCountBody().setActType("").setAction("failure"));

                view.showToast("");
                view.dismissProgress();
            }
        }
    }

    @BindObserver
    public void onSysInitCallback(int json, int code) {
        // Acts only when a login result is pending, json equals 3 and code is not 1; for example,
        // json 3 with code 0 finishes or opens the invite screen, while code 1 does nothing.
        if (this.awaitingIncomeInit && json == 3) {
            if (code != 1) {
                view.dismissProgress();
                // Users that still need a parent id go to the invite-code screen; all others
                // finish immediately.
                if (user.isNeedBindParentId()) {
                    view.openInviteCode();
                } else {
                    onLoginSucceeded();
                }
            }
        }
    }

    /**
     * Reports success and returns the saved topic, product and mobileCount to the view.
     */
    public void onLoginSucceeded() {
        // 统计
        methods.reportMobileCount(new EAMobileCountBody().setActType("").setAction("success"));

        view.showToast("");
        view.finishLogin(topic, product, mobileCount);
    }

    // 校验 UnionId 与获取微信用户信息都完成后的回调
    private AsyncTaskGroup.IAsyncTaskGroupCallback tokenAndInfoCallback = new AsyncTaskGroup.IAsyncTaskGroupCallback() {

        @Override
        public void onCompleted(Object args) {
            final ResultBundle bundle = (ResultBundle) args;
            // A stale attempt stops here; otherwise the collect and bind requests start together
            // and complete tasks 2 and 3 of loginTaskGroup.
            if (syncCode.isValid(bundle.pageIndex)) {
                methods.requestCollects(bundle);
                methods.bindUserInfo(bundle);
            }
        }

    };

    private AsyncTaskGroup.IAsyncTaskGroupCallback collectDataCallback = new AsyncTaskGroup.IAsyncTaskGroupCallback() {

        @Override
        public void onCompleted(Object args) {
            final ResultBundle bundle = (ResultBundle) args;
            if (syncCode.isValid(bundle.pageIndex)) {
                // The only place that passes true with the bundle; every failure path in the chain
                // passes false.
                stateRecord.a("", bundle, Boolean.valueOf(true));
            }
        }

    };

}
