/*
 * Stand-in for React Native (not the real library): a map that comes from the JS side.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    ReadableMap getMap(String name);

    HashMap<String, Object> toHashMap();
}
