/*
 * Stand-in for React Native (not the real library): base of the native modules.
 */
package com.facebook.react.bridge;

import java.util.Map;

import javax.annotation.Nullable;

public abstract class BaseJavaModule implements NativeModule {
    /** Constants that the JS side reads once; none by default. */
    public @Nullable Map<String, Object> getConstants() {
        return null;
    }
}
