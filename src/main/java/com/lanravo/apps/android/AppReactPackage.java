/*
 * Supplies React Native with one native module, an ApplicationManager built on the bridge's
 * context, and four view managers. MainApplication's host lists this package as its only one.
 */
package com.lanravo.apps.android;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lanravo.apps.android.views.HeaderViewManager;
import com.lanravo.apps.android.views.MyContainerManager;
import com.lanravo.apps.android.views.RCTBorderManager;
import com.lanravo.apps.android.views.RCTSeparatorManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the shell's native module and view managers with React Native.
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The explicit type argument makes the one-element list a List<NativeModule>, as the
        // return type needs.
        return Collections.<NativeModule>singletonList(new ApplicationManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list; the type argument widens each manager to
        // ViewManager.
        return Arrays.<ViewManager>asList(
                new HeaderViewManager(),
                new MyContainerManager(),
                new RCTBorderManager(),
                new RCTSeparatorManager());
    }
}
