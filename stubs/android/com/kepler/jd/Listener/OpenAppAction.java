/*
 * Stand-in for JD Kepler (not the real SDK): told how opening a JD page goes.
 */
package com.kepler.jd.Listener;

public interface OpenAppAction {
    /** The page is being opened. */
    int OpenAppAction_start = 1;
    /** The page was handed to the JD app (or a browser). */
    int OpenAppAction_result_APP = 3;
    /** Nothing on the device opens the page. */
    int OpenAppAction_result_NoJDAPP = 4;

    void onStatus(int status);
}
