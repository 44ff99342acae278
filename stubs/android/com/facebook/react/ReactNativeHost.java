/*
 * Stand-in for React Native (not the real library): holds the application's instance manager.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
        }
        return mReactInstanceManager;
    }

    /**
     * This stub never reads it, while React Native passes it to the instance manager's builder.
     */
    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
