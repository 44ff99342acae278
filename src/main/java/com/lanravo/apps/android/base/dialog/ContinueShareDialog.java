/*
 * A dialog built on BaseActionDialog. Tapping its image dismisses it and reports onConfirm, while
 * the close button only dismisses. It fills the base class's initViews and applyWindowParams
 * hooks.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;

public class ContinueShareDialog extends BaseActionDialog {

    private final Callback callback;

    public ContinueShareDialog(@NonNull Activity activity, Callback callback) {
        super(activity);
        this.callback = callback;
        // With both flags off, neither back nor outside taps dismiss it; it closes only through
        // its own image or close button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_continue_share);
        ImageView imageView = (ImageView) findViewById(R.id.img);
        View close = findViewById(R.id.closeBtn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onConfirm();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void applyWindowParams(Window window, WindowManager.LayoutParams wl) {
        super.applyWindowParams(window, wl);
        // Integer division runs before the multiply, so a base width of 1080 becomes 720 and 1000
        // becomes 666.
        wl.width = wl.width / 3 * 2;
    }

    public interface Callback {
        void onConfirm();
    }
}
