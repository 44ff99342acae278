/*
 * Stand-in for React Native (not the real library): the context that views and modules share.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, NativeModule> mNativeModules = new HashMap<>();
    /**
     * This stub holds the activity strongly, while React Native's ReactContext keeps the current
     * activity in a WeakReference.
     */
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return JavaScriptModuleRegistry.get(jsInterface);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return nativeModuleInterface.cast(mNativeModules.get(nativeModuleInterface));
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void addNativeModule(NativeModule module) {
        mNativeModules.put(module.getClass(), module);
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
