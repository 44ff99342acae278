/*
 * Stand-in for React Native (not the real library): an array held in Java alone.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Integer> mBacking = new ArrayList<>();

    @Override public int size() { return mBacking.size(); }
    @Override public int getInt(int index) { return mBacking.get(index); }
    @Override public void pushInt(int value) { mBacking.add(value); }
}
