package com.lanravo.apps.android.base.tools;

import java.util.concurrent.Semaphore;

/**
 * A lock that lets a given number of holders in at once (one by default).
 */
public class Locker {

    private final Semaphore semaphore;

    public Locker() {
        this(1);
    }

    public Locker(int holders) {
        semaphore = new Semaphore(holders, true);
    }

    /**
     * Waits until a place is free and takes it.
     */
    public void lock() {
        semaphore.acquireUninterruptibly();
    }

    public void unlock() {
        semaphore.release();
    }

    /**
     * Takes a place if one is free without waiting. Returns true when none was free (the lock is
     * busy and was not taken), false when it was taken.
     */
    public boolean checkAndLock() {
        return !semaphore.tryAcquire();
    }
}
