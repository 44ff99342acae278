/*
 * Callback with one no-argument method, changeDeleteCall, and no return value.
 */
package com.lanravo.apps.android.inter;

public interface DeleteCallback {
    void changeDeleteCall();
}
