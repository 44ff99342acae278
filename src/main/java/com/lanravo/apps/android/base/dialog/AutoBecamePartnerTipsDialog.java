/*
 * Builds the partner notice anew on each show() call, installing the layout and both click
 * handlers, then setting the window animation before the dialog appears.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.View;

import com.lanravo.apps.android.R;

/**
 * Tells the user that they became a partner. The button dismisses it and runs the listener given;
 * the close button only dismisses it.
 */
public class AutoBecamePartnerTipsDialog extends Dialog {

    private final View.OnClickListener listener;

    public AutoBecamePartnerTipsDialog(@NonNull Activity activity, View.OnClickListener listener) {
        super(activity, R.style.DialogStyle);
        this.listener = listener;
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_auto_became_partner);
        findViewById(R.id.dialog_partner_tips_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and a null listener is
                // allowed: the button then acts like the close button.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        findViewById(R.id.dialog_partner_tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The animation style is set on the window before super.show(), so it applies to this
        // appearance.
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        super.show();
    }
}
