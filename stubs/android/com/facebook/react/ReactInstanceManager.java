/*
 * Stand-in for React Native (not the real library). There is no JavaScript engine: the "JS side"
 * is whatever implementations of JavaScriptModule interfaces are registered in
 * JavaScriptModuleRegistry (an example plays it). The manager builds the native modules and view
 * managers of the packages and asks the JS side's AppRegistry to run a component.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.bridge.AppRegistry;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mContext;
    private String mJSBundleFile;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mContext = new ReactApplicationContext(application);
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(mContext)) {
                mContext.addNativeModule(module);
            }
            viewManagers.addAll(reactPackage.createViewManagers(mContext));
        }
        mContext.addNativeModule(new UIManagerModule(mContext, viewManagers));
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mContext;
    }

    /** The bundle that the activity asked for; null means the one packaged with the app. */
    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    void onHostResume(Activity activity, String jsBundleFile) {
        mContext.setCurrentActivity(activity);
        mJSBundleFile = jsBundleFile;
    }

    void startApplication(ReactRootView rootView, String moduleName, Bundle launchOptions) {
        int rootTag = mContext.getNativeModule(UIManagerModule.class).addRootView(rootView);
        WritableMap params = Arguments.createMap();
        params.putInt("rootTag", rootTag);
        params.putMap("initialProps", Arguments.fromBundle(launchOptions));
        mContext.getJSModule(AppRegistry.class).runApplication(moduleName, params);
    }
}
