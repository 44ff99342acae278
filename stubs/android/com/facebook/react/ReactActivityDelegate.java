/*
 * Stand-in for React Native (not the real library): starts the main component in a ReactRootView.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    void onCreate(String jsBundleFile) {
        ReactInstanceManager manager = ((ReactApplication) mActivity.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        // Unlike React Native, which resumes the host in the delegate's onResume, this stub
        // resumes it during onCreate.
        manager.onHostResume(mActivity, jsBundleFile);
        ReactRootView rootView = new ReactRootView(mActivity);
        mActivity.setContentView(rootView);
        rootView.startReactApplication(manager, mMainComponentName, getLaunchOptions());
    }
}
