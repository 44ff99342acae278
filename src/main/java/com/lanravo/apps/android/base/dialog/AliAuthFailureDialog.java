/*
 * Offers a retry after a failed authorization in check mode, keeping the AliAuthDialog.Callback it
 * is given. Its buttons and observers mirror AliAuthDialog's check mode: checkBtn starts the login
 * or opens AliAuthWebUI, the single-argument onAliAuth handles that result, and the three-argument
 * one handles the upload reply sent under "s_0". Unlike AliAuthDialog, a failure neither closes it
 * nor calls the callback; it only calls dismissWaitDialog, and for an upload failure also shows
 * errMsg, so checkBtn can be pressed again.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.AppMain;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.UploadAliInfoRequest;
import com.lanravo.apps.android.base.ui.aliauth.AliAuthWebUI;

import okhttp3.Call;

public class AliAuthFailureDialog extends BaseActionDialog {
    public AliAuthFailureDialog(@NonNull Activity activity, TaoAuthBean authBean, AliAuthDialog.Callback callback) {
        super(activity);

        this.authBean = authBean;
        this.callback = callback;
    }

    private final AliAuthDialog.Callback      callback;
    private final TaoAuthBean                 authBean;

    // Set when a login had to be started before the web authorization could open
    private boolean     waitingForLogin;
    /**
     * Tracks the current upload so that dismiss or a new upload can cancel it.
     */
    private Call        uploadCall;

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a(AliAuthFailureDialog.class);
    }

    @Override
    protected void initViews() {
            setContentView(R.layout.dialog_tao_auth_failure);

            // Cancel and close are the only places where this dialog reports failure; they dismiss
            // first and then pass a null user id.
            findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    callback.onResult(false, null);
                }
            });

            findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    callback.onResult(false, null);
                }
            });

            findViewById(R.id.checkBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides rather than dismisses, so the dialog and its views stay available when
                    // onAliAuth later clicks checkBtn again or closes it.
                    hide();
                    showToast("申请授权中...");
                    if (authBean.getAuthType() != 0) {
                        if (!AlibcLogin.getInstance().isLogin()) {
                            // Tells the next successful login result to compare accounts before
                            // reporting.
                            waitingForLogin = true;
                            AppMain.aliLogin(getContext());
                        }
                        else {
                            Intent intent = new Intent(getActivity(), AliAuthWebUI.class);
                            intent.putExtra("url", authBean.getAuthUrl());
                            // The "toast" extra is set only here and not in AliAuthDialog; what it
                            // does is up to AliAuthWebUI.
                            intent.putExtra("toast", true);
                            getActivity().startActivity(intent);
                        }
                    }
                    else {
                        AppMain.aliLogin(getContext());
                    }
                }
            });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }

    /**
     * Cancels any earlier upload and sends the session fields under "s_0", whose reply returns to
     * the three-argument onAliAuth.
     */
    private void uploadAuthInfo() {
        if (uploadCall != null) {
            uploadCall.cancel();
        }

        UploadAliInfoRequest request = new UploadAliInfoRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.userId = UserModule.getCurrentUser().getUid();

        Session session = AlibcLogin.getInstance().getSession();

        request.nick = session.nick;
        request.avatarUrl = session.avatarUrl;
        request.openId = session.openId;
        request.openSid = session.openSid;
        request.topAccessToken = session.topAccessToken;
        request.topAuthCode = session.topAuthCode;
        request.topExpireTime = session.topExpireTime;
        request.aliUserId = session.userid;

        uploadCall = HttpModule.newCall(request);
    }

    /**
     * An upload success reports the session user id and closes. A failure shows errMsg and leaves
     * both the dialog and the callback untouched.
     */
    @BindObserver
    public void onAliAuth(final boolean success, JSONObject data, final String errMsg) {
        dismissProgress();

        if (success) {
            callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
            dismiss();
        }
        else {
            showToast(errMsg);
            dismissWaitDialog();
        }
    }

    /**
     * Handles the success cases as AliAuthDialog does in check mode, including clicking checkBtn
     * again when a fresh login with a non-zero auth type produced an account other than
     * getTaoUserId.
     */
    @BindObserver
    public void onAliAuth(boolean success) {
        if (authBean.getAuthType() != 0) {
            dismissProgress();
            if (success) {
                if (waitingForLogin) {
                    waitingForLogin = false;
                    if (AlibcLogin.getInstance().getSession().userid.equals(authBean.getTaoUserId())) {
                        callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
                        dismiss();
                    }
                    else {
                        // With a session now present, the handler opens the web page for the
                        // required account.
                        findViewById(R.id.checkBtn).performClick();
                    }
                }
                else {
                    callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
                    dismiss();
                }
            }
            else {
                // A failure reports nothing, so the dialog remains able to retry or cancel.
                dismissWaitDialog();
            }
        }
        else {
            if (success) {
                if (AlibcLogin.getInstance().getSession().userid.equals(authBean.getTaoUserId())) {
                    callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
                    dismiss();
                }
                else {
                    // With auth type 0, a different account is uploaded; progress stays shown
                    // until the three-argument method dismisses it.
                    uploadAuthInfo();
                }
            }
            else {
                dismissProgress();
                dismissWaitDialog();
            }
        }
    }
}
