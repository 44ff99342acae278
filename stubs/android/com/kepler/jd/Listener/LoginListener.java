/*
 * Stand-in for JD Kepler (not the real SDK): told how a JD authorization ended.
 */
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess(Object token);

    void authFailed(int code);
}
