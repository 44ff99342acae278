/*
 * A dialog that shows a title above either a caller-supplied view or text content with optional
 * tips, plus up to two buttons. The constructors only store values. show builds the layout on
 * every call, hides any button whose text is empty, and wires the rest to call the Callback and
 * then dismiss. It sizes the window before handing off to Dialog.show.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanravo.apps.android.R;

public class AlertDialog extends Dialog {
    private final String title;
    private final String content;
    private final String tips;
    private final String confirmText;
    private final String cancelText;
    private final AlertDialog.Callback callback;
    private final View customView;

    public AlertDialog(@NonNull Context context, String title, View customView, String confirmText, String cancelText, Callback callback) {
        super(context, R.style.DialogStyle);
        this.title = title;
        this.customView = customView;
        // content and tips stay null, so show takes the custom-view branch.
        this.content = null;
        this.tips = null;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.callback = callback;
        // Touches outside the dialog are ignored. Back-key cancellation is left as is and does not
        // call onCancel; only the cancel button does.
        setCanceledOnTouchOutside(false);
    }

    public AlertDialog(@NonNull Context context, String title, String content, String tips, String confirmText, String cancelText, Callback callback) {
        super(context, R.style.DialogStyle);
        this.title = title;
        this.customView = null;
        this.content = content;
        this.tips = tips;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Without a window there is nothing to size, so the dialog is shown with no layout and no
        // listeners.
        if (window == null){
            super.show();
            return;
        }
        // Runs on each show, so a second show inflates a fresh layout and rebinds the buttons.
        setContentView(R.layout.dialog_alert);
        ((TextView)findViewById(R.id.titleTxt)).setText(title);
        if (customView != null){
            findViewById(R.id.defaultContainer).setVisibility(View.GONE);
            // A View may have only one parent, and addView throws otherwise, so a view kept from
            // an earlier show is detached first.
            if (customView.getParent() != null){
                ViewGroup group = (ViewGroup) customView.getParent();
                group.removeView(customView);
            }
            ((FrameLayout)findViewById(R.id.contentContainer)).addView(customView);
        } else {
            ((TextView)findViewById(R.id.contentTxt)).setText(content);
            // Empty or null tips hide the tips line, while the content text is set even when it is
            // null.
            if (TextUtils.isEmpty(tips)) {
                findViewById(R.id.tipsTxt).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.tipsTxt)).setText(tips);
            }
        }
        // An empty cancelText hides the cancel button entirely; confirmText follows the same rule
        // below.
        if (TextUtils.isEmpty(cancelText)) {
            findViewById(R.id.dialog_alert_cancelBtn).setVisibility(View.GONE);
        } else {
            TextView cancelBtn = (TextView) findViewById(R.id.dialog_alert_cancelBtn);
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // callback may be null; the button still dismisses the dialog.
                    if (callback != null) {
                        callback.onCancel();
                    }
                    dismiss();
                }
            });
        }
        if (TextUtils.isEmpty(confirmText)) {
            findViewById(R.id.dialog_alert_confirmBtn).setVisibility(View.GONE);
        } else {
            TextView confirmBtn = (TextView) findViewById(R.id.dialog_alert_confirmBtn);
            confirmBtn.setText(confirmText);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    dismiss();
                }
            });
        }
        // Full-width window; the dialog container takes 85% of it
        final Display display = window.getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams windowParams = window.getAttributes();
        final Point screenSize = new Point();
        display.getSize(screenSize);
        // The window spans the full screen width with no margins and dims what lies behind at
        // 0.75.
        windowParams.width = screenSize.x;
        windowParams.horizontalMargin = 0f;
        windowParams.verticalMargin = 0f;
        windowParams.dimAmount = 0.75f;
        View progressView = findViewById(R.id.dialog_order_not_found_container);
        ViewGroup.LayoutParams containerParams = progressView.getLayoutParams();
        // Example: a screen 1080 pixels wide gives a window width of 1080 and a container width of
        // (int)(0.85 × 1080) = 918.
        containerParams.width = (int) (0.85d * windowParams.width);
        progressView.setLayoutParams(containerParams);
        // Called last, so the layout and sizes are in place before the dialog appears.
        super.show();
    }

    public interface Callback {
        void onConfirm();
        void onCancel();
    }
}
