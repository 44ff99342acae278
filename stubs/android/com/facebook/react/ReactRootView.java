/*
 * Stand-in for React Native (not the real library): the view that hosts a component's views.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle launchOptions) {
        manager.startApplication(this, moduleName, launchOptions);
    }
}
