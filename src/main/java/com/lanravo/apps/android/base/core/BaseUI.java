/*
 * Base activity that ties a page to an optional presenter and passes activity lifecycle events on
 * to it. onCreateContent binds views, asks createPresenter for the presenter, lets the subclass
 * build its content, then calls the presenter's onInit. Later callbacks are forwarded only when a
 * presenter exists: focus, resume, pause, new intent, results, state save and restore, and
 * destroy. The class also keeps at most one progress HUD and one wait dialog, and it listens to
 * the clipboard only while the page is resumed.
 */
package com.lanravo.apps.android.base.core;

import android.app.Activity;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanravo.apps.android.base.dialog.WaitDialog;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.interfaces.IFetchListener;
import com.lanravo.apps.android.base.utils.ToastUtils;

/**
 * T is the presenter type that createPresenter returns and that the presenter field holds.
 */
public abstract class BaseUI<T extends IPresenter> extends ActionBarUI {

    private SVProgressHUD progressHud;
    private WaitDialog waitDialog;

    /**
     * These hold the latest window focus and resume state, which isWindowFocused and isPageResumed
     * report.
     */
    private boolean windowFocused, resumed;
    /**
     * Set once content is created so the first focus gain can be told apart from later ones; that
     * first gain clears it.
     */
    private boolean firstFocusPending;

    protected T presenter;

    /**
     * Set at the start of onDestroy; dismissWaitDialog reads it so it does not dismiss a dialog on
     * a dying activity.
     */
    protected boolean destroyed;

    private FunctionGroup<T> functionGroup;

    /**
     * Gates only the clipboard search check in onResume; the clipboard listener is registered
     * whatever its value.
     */
    private boolean refreshOnResume = true;

    /**
     * Kept in a field so onPause removes the same instance that onResume added.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            DataModule.getInstance().saveClipboardText();
        }
    };

    @Override
    protected final void onCreateContent(Bundle bundle) {
        // Fields bound by ButterKnife are ready before createPresenter and initContent run.
        ButterKnife.bind(this);
        presenter = createPresenter(bundle);
        initContent(bundle);
        // Set only after initContent, so the next focus gain counts as the first.
        firstFocusPending = true;
        if (functionGroup != null) {
            functionGroup.bindPresenter(presenter);
        }
        // presenter.onInit runs last, after the subclass content is built; with the default
        // createPresenter the presenter is null and no presenter hook runs.
        if (presenter != null) {
            presenter.onInit(bundle);
        }
    }

    /**
     * With the default, no presenter exists and every presenter forwarding below is skipped.
     */
    protected T createPresenter(Bundle bundle) {
        return null;
    }

    protected abstract void initContent(Bundle bundle);

    protected void onFirstWindowFocus() {
    }

    protected void onWindowRefocus() {
    }

    public final void openActivity(Class<? extends Activity> clazz) {
        openActivity(clazz, null, null);
    }

    public final void openActivity(Class<? extends Activity> clazz, Bundle bundle) {
        openActivity(clazz, bundle, null);
    }


    public final void openActivityForResult(Class<? extends Activity> clazz, Integer requestCode) {
        openActivity(clazz, null, requestCode);
    }

    /**
     * A null requestCode starts the activity plainly; any value, e.g. 3, goes through
     * startActivityForResult, and the result comes back to onActivityResult.
     */
    public final void openActivity(Class<? extends Activity> clazz, Bundle bundle, Integer requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode != null) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    public final void launchService(Class<? extends Service> service) {
        CustomApplication.startService(this, service);
    }

    public final void closeService(Class<? extends Service> service) {
        Intent intent = new Intent(this, service);
        stopService(intent);
    }

    public final CustomApplication getCustomApplication() {
        return (CustomApplication) getApplication();
    }

    public final void showToast(String message) {
        ToastUtils.show(getApplicationContext(), message);
    }

    /**
     * Any HUD already showing is dismissed first, so at most one is on screen and referenced.
     */
    public final void showProgress(String message) {
        dismissProgress();
        progressHud = new SVProgressHUD(this);
        progressHud.showWithStatus(message);
    }

    public final void dismissProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    /**
     * Replaces any current wait dialog; the optional initListener is attached before show.
     */
    public final void showWaitDialog(int layout, long timeout, IFetchListener<View> initListener, Runnable cancelListener) {
        dismissWaitDialog();
        waitDialog = new WaitDialog(this, layout, timeout, cancelListener);
        if (initListener != null) {
            waitDialog.setInitListener(initListener);
        }
        waitDialog.show();
    }

    public final void dismissWaitDialog() {
        if (waitDialog != null) {
            // release always runs; dismiss is skipped once destroyed is set, and the reference is
            // cleared either way.
            waitDialog.release();
            if (!destroyed) {
                waitDialog.dismiss();
            }
            waitDialog = null;
        }
    }

    public final boolean isWindowFocused() {
        return windowFocused;
    }

    public final boolean isPageResumed() {
        return resumed;
    }

    public void setRefreshOnResume(boolean refresh) {
        refreshOnResume = refresh;
    }

    @Override
    @CallSuper
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            presenter.onNewIntent(intent);
        }
    }

    @CallSuper
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
        if (hasFocus) {
            if (firstFocusPending) {
                firstFocusPending = false;
                if (presenter != null) {
                    presenter.onFocusChanged(true);
                }
                onFirstWindowFocus();
            } else {
                if (presenter != null) {
                    presenter.onFocusChanged(false);
                }
                onWindowRefocus();
            }
        } else {
            if (presenter != null) {
                presenter.onStop();
            }
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.addPrimaryClipChangedListener(clipboardListener);
        }
        if (refreshOnResume) {
            DataModule.getInstance().checkClipboardSearch();
        }
        resumed = true;
        if (functionGroup != null) {
            functionGroup.onResume();
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipboardListener);
        }
        resumed = false;
        if (functionGroup != null) {
            functionGroup.onPause();
        }
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // Set first so dismissWaitDialog below releases the dialog without dismissing it.
        destroyed = true;
        dismissProgress();
        dismissWaitDialog();
        if (functionGroup != null) {
            functionGroup.release();
        }
        // Presenter teardown runs before super.onDestroy, while the activity is still intact.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @CallSuper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter gets the first chance at the result; super runs only when there is no
        // presenter or it returns false.
        if (presenter == null || !presenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @CallSuper
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (presenter != null) {
            presenter.onRestoreState(savedInstanceState);
        }
    }

    // Keeps text sizes independent of the system font scale.
    @Override
    public Resources getResources() {
        // The shared configuration object is changed in place; once fontScale is 1, later calls
        // skip updateConfiguration.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
