package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lanravo.apps.android.R;

/**
 * Shown when the privacy policy is declined: the first button goes back to read it again, the
 * second leaves. Either closes the dialog first and then runs the listener given for it.
 */
public class PrivacyDialog extends Dialog {

    private final View.OnClickListener firstListener;
    private final View.OnClickListener secondListener;

    public PrivacyDialog(Context context, View.OnClickListener firstListener, View.OnClickListener secondListener) {
        super(context, R.style.DialogStyle);
        this.firstListener = firstListener;
        this.secondListener = secondListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.dialog_privacy_firstBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                firstListener.onClick(v);
            }
        });
        findViewById(R.id.dialog_privacy_secondBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                secondListener.onClick(v);
            }
        });
        super.show();
    }
}
