/*
 * Builds the withdrawal notice in show(): the amount as "¥" plus formatPrice(money), then an
 * account line from the optional bean, then a button that dismisses.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.WithDrawDialogBean;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.util.Locale;

/**
 * Shown once a withdrawal has gone through: the amount, and the account the server's withdraw
 * notice (WithDrawDialogBean) names, when it names one.
 */
public class WithDrawDialog extends Dialog {

    private final float money;
    private final WithDrawDialogBean bean;

    public WithDrawDialog(@NonNull Context context, float money, WithDrawDialogBean bean) {
        super(context, R.style.DialogStyle);
        this.money = money;
        this.bean = bean;
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_withdraw);
        ((TextView) findViewById(R.id.dialog_withdraw_money)).setText(String.format(Locale.CHINA, "¥%s", StringUtils.formatPrice(money)));
        TextView account = (TextView) findViewById(R.id.dialog_withdraw_account);
        // The account line is hidden when there is no bean or its account is empty; an accountName
        // alone shows nothing.
        if (bean == null || TextUtils.isEmpty(bean.account)) {
            account.setVisibility(View.GONE);
        } else {
            // With a name the line reads "name: account", for example accountName "Main" and
            // account "abc" give "Main: abc"; without a name only the account is shown.
            account.setText(TextUtils.isEmpty(bean.accountName) ? bean.account : bean.accountName + ": " + bean.account);
        }
        findViewById(R.id.dialog_withdraw_confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss, not cancel, so only a dismiss listener hears the button.
                dismiss();
            }
        });
        super.show();
    }
}
