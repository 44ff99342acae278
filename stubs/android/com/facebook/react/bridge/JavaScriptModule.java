/*
 * Stand-in for React Native (not the real library): an interface whose calls go to the JS side.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
