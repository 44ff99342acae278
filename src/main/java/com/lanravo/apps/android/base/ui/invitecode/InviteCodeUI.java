/*
 * Activity that lets the user enter a referrer ID, with a button that copies the customer-service
 * account to the clipboard. It builds an InviteCodePresenter over an InviteCodeMethod and forwards
 * the login and dialog-confirm clicks to it. The progress HUD is created for each request and
 * dismissed through dismissCodeProgress, which the presenter calls whenever a request ends or the
 * input is rejected. On a successful bind, finishWithResult closes the activity with RESULT_OK.
 */
package com.lanravo.apps.android.base.ui.invitecode;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dialog.BindedRefereeDialog;
import com.lanravo.apps.android.base.dialog.ConfirmRecommendDialog;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;

public class InviteCodeUI extends BaseUI implements IInviteCodeContract.View {

    @Bind(R.id.actionbar_back)
    View actionbarBack;
    @Bind(R.id.wechatServiceTxt)
    TextView wechatServiceTxt;
    @Bind(R.id.inputTxt)
    EditText inputTxt;
    @Bind(R.id.copyBtn)
    View copyBtn;
    @Bind(R.id.loginBtn)
    View loginBtn;

    /**
     * Replaced with a new instance each time a check or bind starts, and null until the first one.
     */
    private SVProgressHUD progressHud;

    @Override
    protected InviteCodePresenter createPresenter(Bundle data) {
        return new InviteCodePresenter(this, new InviteCodeMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(R.layout.ui_invite_code);
    }

    @Override
    protected void initContent(Bundle bundle) {
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteCodeUI.this.finish();
            }
        });

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The account is copied whether or not the install check below passes; the toast
                // is only a warning.
                ClipData mClipData = ClipData.newPlainText(null, ((InviteCodePresenter) presenter).getInviteCode());
                cm.setPrimaryClip(mClipData);
                if (!OpenMethodUtils.isWeChatInstalled(InviteCodeUI.this))
                    showToast("检查到您手机没有安装微信，请安装后使用该功能");
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The HUD is shown before the presenter validates, so submitInviteCode must
                // dismiss it on every rejection.
                progressHud = new SVProgressHUD(InviteCodeUI.this);
                progressHud.showWithStatus("检测ID是否正确");
                ((InviteCodePresenter) presenter).submitInviteCode();
            }
        });
    }

    @Override
    public void dismissCodeProgress() {
        // Does nothing before the first HUD exists or once it is hidden, so it may be called more
        // than once.
        if (progressHud != null && progressHud.isShowing())
            progressHud.dismiss();
    }

    @Override
    public void showConfirmRecommend(String unionId, String nickname) {
        ConfirmRecommendDialog dialog = new ConfirmRecommendDialog(InviteCodeUI.this);
        dialog.showConfirmBinding(unionId, nickname, new ConfirmRecommendDialog.IConfirmCallback() {
            @Override
            public void onConfirm(String inviteId) {
                // The check's HUD has normally been dismissed already; this call covers any HUD
                // still showing before it is replaced.
                dismissCodeProgress();
                progressHud = new SVProgressHUD(InviteCodeUI.this);
                progressHud.showWithStatus("");
                ((InviteCodePresenter) presenter).confirmInviteCode();
            }
        });
    }

    @Override
    public void showBindedReferee() {
        new BindedRefereeDialog(InviteCodeUI.this).show();
    }

    @Override
    public void showServiceText(String service) {
        // Concatenating with "" turns a null account into the text "null" instead of throwing.
        wechatServiceTxt.setText("" + service);
    }

    @Override
    public String getInputCode() {
        return inputTxt.getText().toString();
    }

    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
