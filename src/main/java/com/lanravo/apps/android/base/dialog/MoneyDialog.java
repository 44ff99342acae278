package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.StringUtils;

/**
 * Tells the amount of money that reached the balance. Its button cancels it, so a cancel listener
 * runs after.
 */
public class MoneyDialog extends Dialog {

    public MoneyDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
    }

    /**
     * Shows the dialog with the amount in yuan.
     */
    public void show(float amount) {
        setContentView(R.layout.dialog_money);
        ((TextView) findViewById(R.id.dialog_money_amount)).setText(StringUtils.formatPrice(amount));
        findViewById(R.id.dialog_money_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        show();
    }
}
