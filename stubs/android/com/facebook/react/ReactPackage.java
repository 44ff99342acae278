/*
 * Stand-in for React Native (not the real library): a package of native modules and view managers.
 */
package com.facebook.react;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    /** Older packages still list their JS modules; the stand-in has no use for them. */
    default List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
