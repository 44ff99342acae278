package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.interfaces.IFetchListener;

/**
 * A short-lived dialog showing a given layout. The init listener gets the layout's view to fill it;
 * when the timeout has passed, or the user cancels the dialog, the cancel listener runs (it is
 * the one that dismisses it). release stops the timeout.
 */
public class WaitDialog extends Dialog {

    private final int layout;
    private final long timeout;
    private final Runnable cancelListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IFetchListener<View> initListener;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (cancelListener != null) {
                cancelListener.run();
            }
        }
    };

    public WaitDialog(Activity activity, int layout, long timeout, Runnable cancelListener) {
        super(activity, R.style.DialogStyle);
        this.layout = layout;
        this.timeout = timeout;
        this.cancelListener = cancelListener;
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                release();
                if (WaitDialog.this.cancelListener != null) {
                    WaitDialog.this.cancelListener.run();
                }
            }
        });
    }

    public void setInitListener(IFetchListener<View> initListener) {
        this.initListener = initListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        setContentView(view);
        if (initListener != null) {
            initListener.onFetched(view);
        }
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeout);
    }

    /**
     * Stops the timeout; the cancel listener no longer runs from it.
     */
    public void release() {
        handler.removeCallbacks(timeoutRunnable);
    }
}
