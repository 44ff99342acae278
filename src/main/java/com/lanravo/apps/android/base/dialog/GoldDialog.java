package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.StringUtils;

/**
 * Tells the gold coins a task earned. Its button cancels it, so a cancel listener runs after.
 */
public class GoldDialog extends Dialog {

    public GoldDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
    }

    /**
     * Shows the dialog with the number of coins.
     */
    public void show(float amount) {
        setContentView(R.layout.dialog_gold);
        ((TextView) findViewById(R.id.dialog_gold_amount)).setText(StringUtils.formatPrice(amount));
        findViewById(R.id.dialog_gold_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        show();
    }
}
