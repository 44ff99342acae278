package com.lanravo.apps.android;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.lanravo.apps.android.base.environment.CustomApplication;

import java.util.Collections;
import java.util.List;

/**
 * The application of both programs: the app's CustomApplication, whose host for the React Native
 * shell lists the shell's one package.
 */
public class MainApplication extends CustomApplication implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new AppReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
