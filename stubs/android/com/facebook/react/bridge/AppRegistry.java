/*
 * Stand-in for React Native (not the real library): the JS side's entry that runs a registered component.
 */
package com.facebook.react.bridge;

public interface AppRegistry extends JavaScriptModule {
    void runApplication(String appKey, WritableMap appParameters);
}
