/*
 * Stand-in for React Native (not the real library): an array that comes from the JS side.
 */
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    int getInt(int index);
}
