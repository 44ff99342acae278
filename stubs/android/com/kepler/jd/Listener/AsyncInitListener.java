/*
 * Stand-in for JD Kepler (not the real SDK): told when the SDK is ready.
 */
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
