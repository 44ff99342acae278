package com.lanravo.apps.android.base.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.ToastUtils;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;

/**
 * A dialog that acts for its activity. The views are set up in initViews when the dialog is first
 * shown; the window is then as wide as the screen and as high as its content, which
 * applyWindowParams may change. A dialog whose createStateRecord returns a record has its
 * observers bound to it; the record is released when the dialog is dismissed.
 */
public abstract class BaseActionDialog extends Dialog {

    protected final Activity context;

    protected final StateRecord stateRecord;

    private SVProgressHUD progressHud;

    public BaseActionDialog(Activity activity) {
        super(activity, R.style.DialogStyle);
        this.context = activity;
        this.stateRecord = createStateRecord();
        if (stateRecord != null) {
            Analyzer.a(this, stateRecord);
        }
    }

    /**
     * Runs from the base constructor, before the subclass's fields are set. The default gives no
     * record.
     */
    protected StateRecord createStateRecord() {
        return null;
    }

    /**
     * Sets the content view and its listeners.
     */
    protected abstract void initViews();

    /**
     * params comes with the screen's width, wrapped height and centred gravity; what is changed here
     * is applied to the window.
     */
    protected void applyWindowParams(Window window, WindowManager.LayoutParams params) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        Window window = getWindow();
        if (window != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = metrics.widthPixels;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            applyWindowParams(window, params);
            window.setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        dismissProgress();
        super.dismiss();
        if (stateRecord != null) {
            stateRecord.a();
        }
    }

    public Activity getActivity() {
        return context;
    }

    /**
     * The screen the dialog acts for, when it is one of the app's screens; null otherwise.
     */
    public BaseUI getUi() {
        return context instanceof BaseUI ? (BaseUI) context : null;
    }

    /**
     * Shows the dialog again after hide.
     */
    public void reshow() {
        if (!isShowing()) {
            show();
        }
    }

    public void showToast(String message) {
        ToastUtils.show(context, message);
    }

    /**
     * Shows a progress box over the dialog; any box already showing is replaced.
     */
    public void showProgress(String message) {
        dismissProgress();
        progressHud = new SVProgressHUD(getContext());
        progressHud.showWithStatus(message);
    }

    public void dismissProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    /** The same progress box as showProgress, under the name some dialogs call. */
    public void showLoading(String message) {
        showProgress(message);
    }

    /** Dismisses the progress box, under the name some dialogs call. */
    public void dismissLoading() {
        dismissProgress();
    }

    /** Dismisses the progress box, under the name some dialogs call. */
    public void dismissWaitDialog() {
        dismissProgress();
    }
}
