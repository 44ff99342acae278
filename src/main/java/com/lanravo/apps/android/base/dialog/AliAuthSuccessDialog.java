/*
 * Confirms a completed authorization. Its close and check buttons both dismiss it and then report
 * success with the current Alibc session user id to the AliAuthDialog.Callback given at
 * construction.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.view.View;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;

public class AliAuthSuccessDialog extends BaseActionDialog {
    @Override
    protected StateRecord createStateRecord() {
        // Passes a null class instead of its own class, as the auth dialogs do not; this dialog
        // declares no @BindObserver methods.
        return StateRecord.a((Class) null);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_tao_auth_success);

        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Reading userid needs a live Alibc session at the moment of the click.
                callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
            }
        });

        findViewById(R.id.checkBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                callback.onResult(true, AlibcLogin.getInstance().getSession().userid);
            }
        });
    }

    /**
     * The constructor is protected, so only code in this package or a subclass can create the
     * dialog.
     */
    protected AliAuthSuccessDialog(Activity activity, AliAuthDialog.Callback callback) {
        super(activity);
        this.callback = callback;
    }

    private AliAuthDialog.Callback callback;
}
