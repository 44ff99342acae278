/*
 * Runs an Alibc account authorization for the current user and reports the outcome through a
 * Callback with a success flag and the session user id. In check mode it shows a confirm layout
 * and starts only when checkBtn is pressed; otherwise initViews starts at once through startAuth.
 * Either path launches the Alibc login, or, for a non-zero auth type with a session already
 * present, opens AliAuthWebUI with the auth URL. The single-argument onAliAuth handles that login
 * or web result, and the three-argument one handles the reply to the upload that uploadAuthInfo
 * sends under "s_0". waitingForLogin and uploadCall carry state between these steps.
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

public class AliAuthDialog extends BaseActionDialog {
    public AliAuthDialog(@NonNull Activity activity, TaoAuthBean authBean, boolean checkMode, Callback callback) {
        super(activity);

        this.authBean = authBean;
        this.checkMode = checkMode;
        this.callback = callback;
    }

    private final Callback      callback;
    private final TaoAuthBean   authBean;
    private final boolean       checkMode;

    // Set when a login had to be started before the web authorization could open
    private boolean     waitingForLogin;
    /**
     * Holds the upload started by uploadAuthInfo, so that dismiss and a repeated upload can cancel
     * it.
     */
    private Call        uploadCall;

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a(AliAuthDialog.class);
    }

    @Override
    protected void initViews() {
        if (checkMode) {
            setContentView(R.layout.dialog_tao_auth);

            // Cancel and close both dismiss first and then report failure with a null user id.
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
                    // Hides instead of dismissing, so the dialog keeps its views and its pending
                    // upload while the login or web screen runs; a later onAliAuth either
                    // dismisses it or clicks checkBtn again.
                    hide();
                    showToast("申请授权中...");
                    // Auth type 0 needs only the login. Any other type needs a logged-in session
                    // first and then the web authorization page.
                    if (authBean.getAuthType() != 0) {
                        if (!AlibcLogin.getInstance().isLogin()) {
                            // Records that the web page has not opened yet, so the next successful
                            // login result compares accounts instead of reporting success at once.
                            waitingForLogin = true;
                            AppMain.aliLogin(getContext());
                        }
                        else {
                            Intent intent = new Intent(getActivity(), AliAuthWebUI.class);
                            intent.putExtra("url", authBean.getAuthUrl());
                            getActivity().startActivity(intent);
                        }
                    }
                    else {
                        AppMain.aliLogin(getContext());
                    }
                }
            });
        }
        else {
            showToast("申请授权中...");
            startAuth();
        }
    }

    /**
     * Makes the same decision as the checkBtn handler, for use when checkMode is false; onAliAuth
     * also calls it again after a login that produced a different account.
     */
    private void startAuth() {
        if (authBean.getAuthType() != 0) {
            if (!AlibcLogin.getInstance().isLogin()) {
                waitingForLogin = true;
                AppMain.aliLogin(getContext());
            }
            else {
                Intent intent = new Intent(getActivity(), AliAuthWebUI.class);
                intent.putExtra("url", authBean.getAuthUrl());
                getActivity().startActivity(intent);
            }
        }
        else {
            AppMain.aliLogin(getContext());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The pending upload is cancelled on every dismissal, so no request is left running for a
        // closed dialog.
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }

    private void uploadAuthInfo() {
        // Only one upload is tracked: an earlier call is cancelled before the field is
        // replaced.
        if (uploadCall != null) {
            uploadCall.cancel();
        }

        // Binds the request to this dialog's state record under "s_0", the id the binder routes to
        // the three-argument onAliAuth.
        UploadAliInfoRequest request = new UploadAliInfoRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.userId = UserModule.getCurrentUser().getUid();

        // Copies the account and token fields of the Alibc session. Only the successful-login
        // paths of onAliAuth call this method, so a session is expected to exist.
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
     * Handles the upload reply. On success both modes report the session user id and close. On
     * failure, check mode passes the same callback to a new AliAuthFailureDialog, and the other
     * mode reports failure and shows errMsg. data is not read.
     */
    @BindObserver
    public void onAliAuth(final boolean success, JSONObject data, final String errMsg) {
        dismissProgress();

        if (success) {
            if (checkMode) {
                callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
                dismiss();
            }
            else {
                callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
                dismiss();
            }
        }
        else {
            if (checkMode) {
                new AliAuthFailureDialog(getActivity(), authBean, callback).show();
                dismiss();
            }
            else {
                callback.onResult(false, null);
                showToast(errMsg);
                dismiss();
            }
        }
    }

    /**
     * Handles the login or web result. Example with auth type 1, no session, checkBtn pressed:
     * waitingForLogin becomes true and login starts. On success here, a session user id equal to
     * getTaoUserId is reported; otherwise checkBtn is clicked again, now finds a session and opens
     * AliAuthWebUI. The next success arrives with waitingForLogin false and is reported directly.
     */
    @BindObserver
    public void onAliAuth(boolean success) {
        if (authBean.getAuthType() != 0) {
            dismissProgress();
            if (checkMode) {
                if (success) {
                    if (waitingForLogin) {
                        waitingForLogin = false;
                        if (AlibcLogin.getInstance().getSession().userid.equals(authBean.getTaoUserId())) {
                            callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
                            dismiss();
                        }
                        else {
                            // Re-runs the checkBtn handler. Since a session now exists, this opens
                            // the web authorization page for the required account.
                            findViewById(R.id.checkBtn).performClick();
                        }
                    }
                    else {
                        callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
                        dismiss();
                    }
                }
                else {
                    // In check mode a failure hands the callback to AliAuthFailureDialog, which
                    // reports from then on, and this dialog closes.
                    new AliAuthFailureDialog(getActivity(), authBean, callback).show();
                    dismiss();
                }
            }
            else {
                if (success) {
                    final Session session = AlibcLogin.getInstance().getSession();
                    if (waitingForLogin) {
                        waitingForLogin = false;
                        if (session.userid.equals(authBean.getTaoUserId())) {
                            callback.onResult(true, session.userid);
                            dismiss();
                        }
                        else {
                            // Restarts the flow, which with a session present opens the web page.
                            startAuth();
                        }
                    }
                    else {
                        callback.onResult(true, session.userid);
                        dismiss();
                    }
                }
                else {
                    callback.onResult(false, null);
                    showToast("淘宝授权失败");
                    dismiss();
                }
            }
        }
        else {
            // With auth type 0 the login alone authorizes. A matching account is reported at once.
            // A different account is sent through uploadAuthInfo, whose reply reaches the
            // three-argument method; progress stays shown until then.
            if (checkMode) {
                if (success) {
                    if (AlibcLogin.getInstance().getSession().userid.equals(authBean.getTaoUserId())) {
                        callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
                        dismiss();
                    }
                    else {
                        uploadAuthInfo();
                    }
                }
                else {
                    dismissProgress();
                    new AliAuthFailureDialog(getActivity(), authBean, callback).show();
                    dismiss();
                }
            }
            else {
                if (success) {
                    final Session session = AlibcLogin.getInstance().getSession();
                    if (session.userid.equals(authBean.getTaoUserId())) {
                        callback.onResult(true, session.userid);
                        dismiss();
                    }
                    else {
                        uploadAuthInfo();
                    }
                }
                else {
                    dismissProgress();
                    callback.onResult(false, null);
                    showToast("淘宝授权失败");
                    dismiss();
                }
            }
        }
    }

    /**
     * In these dialogs, success false always comes with a null user id, and true always comes with
     * the current session user id.
     */
    public interface Callback {
        void onResult(boolean success, String userId);
    }
}
