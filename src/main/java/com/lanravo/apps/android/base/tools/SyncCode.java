package com.lanravo.apps.android.base.tools;

/**
 * Tells the answer to the latest request from answers to older ones. Each request takes a new
 * code, which makes every earlier code stale; a typed code also carries the kind of request it
 * was made for (0 to 15), read back with getType.
 */
public class SyncCode {

    private static final int TYPE_BITS = 4;
    private static final int TYPE_MASK = (1 << TYPE_BITS) - 1;

    private int sequence;
    private int code;

    /**
     * Makes a new current code and returns it.
     */
    public synchronized int nextCode() {
        sequence++;
        code = sequence << TYPE_BITS;
        return code;
    }

    /**
     * Makes a new current code for a request of the given type and returns it.
     */
    public synchronized int newCode(int type) {
        sequence++;
        code = (sequence << TYPE_BITS) | (type & TYPE_MASK);
        return code;
    }

    /**
     * The type the code was made with when it is the current code; -1 for a stale code.
     */
    public synchronized int getType(int code) {
        return code == this.code ? code & TYPE_MASK : -1;
    }

    public synchronized boolean isCurrent(int code) {
        return code == this.code;
    }

    public synchronized int getCode() {
        return code;
    }

    /** nextCode, under the name some callers use. */
    public int next() {
        return nextCode();
    }

    /** nextCode, under the name some callers use. */
    public int renew() {
        return nextCode();
    }

    /** isCurrent, under the name some callers use. */
    public boolean isValid(int code) {
        return isCurrent(code);
    }
}
