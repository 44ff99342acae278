/*
 * Shown after a successful agent application, offering two ways forward. The agent button and the
 * continue button each dismiss the dialog and then call onAgent or onClose on the Callback. The
 * close button only dismisses and reports nothing. The dialog cannot be cancelled by the back key
 * or by outside touches, and its width is cut to two thirds of what the base class sets.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;

public class BecomeAgentSuccessDialog extends BaseActionDialog {

    private final Callback callback;

    public BecomeAgentSuccessDialog(@NonNull Activity context, Callback callback) {
        super(context);
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_become_agent_success);
        final View agentBtn = findViewById(R.id.agentBtn);
        final View continueBtn = findViewById(R.id.continueBtn);
        final View closeBtn = findViewById(R.id.closeBtn);

        agentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls back, so whatever the callback opens comes after
                // this dialog has closed.
                dismiss();
                callback.onAgent();
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClose();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two buttons, closing calls no Callback method, so the caller
                // learns nothing about this path.
                dismiss();
            }
        });
    }

    @Override
    protected void applyWindowParams(Window w, WindowManager.LayoutParams wParams) {
        super.applyWindowParams(w, wParams);
        // Integer math: a base width of 900 becomes 900 / 3 * 2 = 600.
        wParams.width = wParams.width / 3 * 2;
    }

    public interface Callback {

        void onAgent();

        void onClose();

    }
}
