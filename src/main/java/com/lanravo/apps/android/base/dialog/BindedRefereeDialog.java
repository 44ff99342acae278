/*
 * Shows a fixed notice dialog in DialogStyle whose only button dismisses it; a touch outside the
 * dialog does not close it.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lanravo.apps.android.R;

public class BindedRefereeDialog extends Dialog {

    public BindedRefereeDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The content and listener are set in show, just before super.show, so each call inflates
        // the layout afresh and wires the new button.
        setContentView(R.layout.dialog_referee_binded);
        findViewById(R.id.dialog_referee_binded_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.show();
    }
}
