/*
 * Stand-in for JD Kepler (not the real SDK): thrown when the parameters attached to a page no
 * longer fit in the buffer the SDK sends them in.
 */
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
    public KeplerBufferOverflowException(String message) {
        super(message);
    }
}
