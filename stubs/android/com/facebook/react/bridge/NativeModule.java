/*
 * Stand-in for React Native (not the real library): a module that the JS side can call.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
