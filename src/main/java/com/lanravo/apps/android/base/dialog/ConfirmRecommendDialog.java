/*
 * Asks the user to confirm binding to another user, showing that user's ID and nickname in the
 * theme red inside a fixed message. showConfirmBinding inflates the layout, builds the styled
 * text, wires the cancel and confirm buttons, and shows the dialog. Confirm hands the uid back
 * through IConfirmCallback.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.CompatUtils;

import java.util.Locale;

public class ConfirmRecommendDialog extends Dialog {

    public ConfirmRecommendDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        // Taps outside the dialog do not close it. The back key still can, because cancelable is
        // left unchanged.
        setCanceledOnTouchOutside(false);
    }

    public void showConfirmBinding(final String uid, String nickname, final IConfirmCallback callback) {
        setContentView(R.layout.dialog_confirm_recommend);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("您将绑定成为：\nID- ");
        // For uid "1024" and nickname "Amy" this gives "1024 (Amy)", and the red span below covers
        // all ten characters.
        String content1 = String.format(Locale.CHINA, "%s (%s)", uid, nickname);
        SpannableString content2 = new SpannableString(content1);
        content2.setSpan(new ForegroundColorSpan(CompatUtils.getColor(R.color.theme_red)), 0, content1.length(), 0);
        builder.append(content2);
        builder.append(" 的小伙伴");
        TextView contentView = (TextView) findViewById(R.id.dialog_confirm_recommend_content);
        contentView.setText(builder);
        findViewById(R.id.dialog_confirm_recommend_cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_confirm_recommend_confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reporting. The callback must be non-null because it is called
                // without a check.
                dismiss();
                callback.onConfirm(uid);
            }
        });
        super.show();
    }

    public interface IConfirmCallback {
        void onConfirm(String uid);
    }
}
