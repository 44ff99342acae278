package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.util.Locale;

/**
 * The sign-in's reward: the amount, the days signed in a row and the multiples the sign-in could
 * have given. Its button cancels it, so a cancel listener runs after.
 */
public class SignDialog extends Dialog {

    public SignDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
    }

    /**
     * Shows the dialog. days may be null (not told); multiples may be null or empty.
     */
    public void show(Integer days, float amount, float[] multiples) {
        setContentView(R.layout.dialog_sign);
        ((TextView) findViewById(R.id.dialog_sign_amount)).setText(StringUtils.formatPrice(amount));
        TextView daysTxt = (TextView) findViewById(R.id.dialog_sign_days);
        if (days != null) {
            daysTxt.setText(String.format(Locale.CHINA, "已连续签到%d天", days));
        } else {
            daysTxt.setVisibility(View.GONE);
        }
        TextView multiplesTxt = (TextView) findViewById(R.id.dialog_sign_multiples);
        if (multiples != null && multiples.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (float multiple : multiples) {
                if (builder.length() != 0) {
                    builder.append("  ");
                }
                builder.append('x').append(StringUtils.formatPrice(multiple));
            }
            multiplesTxt.setText(builder);
        } else {
            multiplesTxt.setVisibility(View.GONE);
        }
        findViewById(R.id.dialog_sign_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        show();
    }
}
