/*
 * Stand-in for React Native (not the real library): the application that owns the host.
 */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
