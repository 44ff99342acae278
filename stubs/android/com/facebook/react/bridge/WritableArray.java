/*
 * Stand-in for React Native (not the real library): an array that goes between the sides.
 */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushInt(int value);
}
