/*
 * Stand-in for React Native (not the real library): a map held in Java alone.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> mBacking = new HashMap<>();

    @Override public boolean hasKey(String name) { return mBacking.containsKey(name); }
    @Override public String getString(String name) { return (String) mBacking.get(name); }
    @Override public int getInt(String name) { return ((Number) mBacking.get(name)).intValue(); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) mBacking.get(name); }
    @Override public HashMap<String, Object> toHashMap() { return new HashMap<>(mBacking); }
    @Override public void putString(String key, String value) { mBacking.put(key, value); }
    @Override public void putInt(String key, int value) { mBacking.put(key, (double) value); }
    @Override public void putDouble(String key, double value) { mBacking.put(key, value); }
    @Override public void putBoolean(String key, boolean value) { mBacking.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { mBacking.put(key, value); }

    /**
     * Only toString is overridden here, while React Native's JavaOnlyMap also compares entries in
     * equals and hashCode.
     */
    @Override
    public String toString() {
        return mBacking.toString();
    }
}
