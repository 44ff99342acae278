/*
 * Wraps an ActivityDialog that cannot be cancelled, hides its close button and passes image taps
 * to Callback without dismissing, so the caller must call dismiss() to close it. The image
 * listener and the visibility change are applied after the wrapped dialog's show() returns.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

public class ServiceMoveDialog {
    private Callback callback;

    private ActivityDialog dialog;

    public ServiceMoveDialog(@NonNull Activity activity, String activityImg, Callback callback) {
        dialog = new ActivityDialog(activity, activityImg, null);
        this.callback = callback;

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        dialog.show();

        dialog.activityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });

        dialog.closeBtn.setVisibility(View.GONE);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface Callback {
        void onClick();
    }
}
