package com.lanravo.apps.android.base.dataset.award;

import android.os.SystemClock;

import java.io.Serializable;

/**
 * The countdown of the new user's timer task (award type 51): either the wait until the next
 * reward can be taken (TYPE_WAIT) or the cool-down after one was taken (TYPE_COOL_DOWN).
 * getState is 0 before start, 1 while counting and -1 once the count has run out; refresh
 * brings it up to date.
 */
public class CountDownHelperBean implements Serializable {
    public static final int TYPE_WAIT = 1;
    public static final int TYPE_COOL_DOWN = 2;

    private final int type;
    private final long duration;
    private long startTime;
    private long remainingTime;
    private int state;

    private CountDownHelperBean(int type, long duration) {
        this.type = type;
        this.duration = duration;
        this.remainingTime = duration;
    }

    /**
     * For a signed-in user. countDownTime is what the server says is left; when it gives none,
     * the whole wait (waiting) or cool-down applies. Null when no task is left today, or when the
     * reward is already there to take.
     *
     * @param waiting 1 while the task waits for its reward, 0 while it cools down
     */
    public static CountDownHelperBean forLoggedInUser(long countDownTime, int residueCount, int waiting,
                                                      long coolDownTime, long waitTime, boolean isAlready) {
        if (residueCount <= 0) return null;
        int type = waiting == 1 ? TYPE_WAIT : TYPE_COOL_DOWN;
        if (type == TYPE_WAIT && isAlready) return null;
        long duration = countDownTime > 0 ? countDownTime : (type == TYPE_WAIT ? waitTime : coolDownTime);
        if (duration <= 0) return null;
        return new CountDownHelperBean(type, duration);
    }

    /**
     * For a guest: the wait counts from the time the app was first used (loginTime, ms). Null
     * when no task is left or the wait is already over.
     */
    public static CountDownHelperBean forGuestUser(long loginTime, int residueCount, long coolDownTime, long waitTime) {
        if (residueCount <= 0) return null;
        long remaining = waitTime - (System.currentTimeMillis() - loginTime);
        if (remaining <= 0) return null;
        return new CountDownHelperBean(TYPE_WAIT, remaining);
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        remainingTime = duration;
        state = 1;
    }

    public void refresh() {
        if (state != 1) return;
        remainingTime = duration - (SystemClock.elapsedRealtime() - startTime);
        if (remainingTime <= 0) {
            remainingTime = 0;
            state = -1;
        }
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    /** What is left of the count, in ms. */
    public long getRemainingTime() {
        return remainingTime;
    }
}
