/*
 * Stand-in for SVProgressHUD (com.bigkoo.svprogresshud, served by no registry): a modal progress
 * box with a spinner and a status text over the screen that made it. It has the library's own
 * method names: showWithStatus(status) shows it with the status text, isShowing() tells whether it
 * is showing, dismiss() dismisses it.
 */
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    private final Context context;
    private Dialog dialog;
    private TextView statusView;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /** Shows the box with the given status text (none when empty). */
    public void showWithStatus(String status) {
        if (dialog == null) {
            dialog = createDialog();
        }
        statusView.setText(status);
        statusView.setVisibility(TextUtils.isEmpty(status) ? android.view.View.GONE : android.view.View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Whether the box is showing. */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Dismisses the box. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        int padding = dp(16);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(dp(100));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(8));
        box.setBackground(background);

        ProgressBar spinner = new ProgressBar(context);
        box.addView(spinner, new LinearLayout.LayoutParams(dp(40), dp(40)));

        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(8);
        box.addView(statusView, textParams);

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(box);
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        return d;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
