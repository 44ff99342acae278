/*
 * Decides when the welcome screen may leave and where it goes. An AsyncTaskGroup tracks readiness:
 * task 0 is completed at once on a first launch, or later when the "gs_3" observer calls
 * onLaunchInitialized. An entry click navigates at once if the group is complete; otherwise it
 * shows loading and lets the group's onCompleted navigate. Navigation opens the upgrade screen
 * when an upgrade is required and the main screen otherwise.
 */
package com.lanravo.apps.android.base.ui.welcome;

import android.content.Intent;
import android.graphics.Bitmap;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.tools.AsyncTaskGroup;

public class WelcomePresenter extends IPresenter<IWelcomeContract.View, IWelcomeContract.Method> {

    private AsyncTaskGroup taskGroup;
    private boolean navigateWhenReady = false;

    public WelcomePresenter(IWelcomeContract.View view, IWelcomeContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a(WelcomePresenter.class);
    }

    @Override
    protected void preInit() {
        taskGroup = new AsyncTaskGroup(0);
        taskGroup.setAsyncTaskGroupCallback(new AsyncTaskGroup.IAsyncTaskGroupCallback() {
            @Override
            public void onCompleted() {
                if (navigateWhenReady) {
                    view.hideLoading();
                    navigateToNext();
                }
            }
            @Override
            public boolean isTaskFailureContinue(int id) {
                return true;
            }
        });
        taskGroup.init();
        if (methods.isFirstLaunch()) {
            taskGroup.taskCompleted(0);
        }
    }

    public void onEntryClicked() {
        if (taskGroup.isCompleted()) {
            navigateToNext();
        } else {
            // This flag makes onCompleted hide loading and navigate once the group finishes;
            // without it, completion does nothing.
            navigateWhenReady = true;
            view.showLoading();
        }
    }

    public void loadPicture(int pageIndex, int resId, boolean syncLoad) {
        methods.loadPicture(pageIndex, resId, syncLoad);
    }

    private void navigateToNext() {
        if (!methods.isUpgradeRequired()) {
            view.showMain();
        } else {
            view.showUpgrade();
        }
    }

    @Override
    protected void onPause() {
        // Marks the app as launched every time the screen pauses, so later launches no longer
        // count as first.
        methods.markLaunched();
        super.onPause();
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 102 is handled and consumed. Result 1 shows the guide; result 2 shows the
        // guide when a forced upgrade notice is required and the upgrade screen otherwise. Any
        // other result does nothing but is still reported as handled.
        if (requestCode == 102) {
            switch (resultCode) {
                case 1:
                    view.showGuide();
                    break;
                case 2:
                    if (methods.isNoticeRequired()) {
                        view.showGuide();
                    } else {
                        view.showUpgrade();
                    }
            }
            return true;
        } else {
            return false;
        }
    }

    @BindObserver
    public void onLaunchInitialized() {
        taskGroup.taskCompleted(0);
    }

    @BindObserver
    public void onGetPictureCallback(int pageIndex, Bitmap bitmap) {
        view.showPicture(pageIndex, bitmap);
    }
}
