package com.lanravo.apps.android.base.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.SignedIn;

/**
 * Test help for the community screens: the signed-in user of the stub server's users.json
 * (小蓝, u1001), the row of a list that shows a text, and running the main looper through the
 * first exception a posted task throws (where a job stops on a hidden "" state id).
 */
public final class CommunityTesting {
    private CommunityTesting() {
    }

    /** Signs in u1001 (小蓝) as a login would leave the user module. */
    public static void signIn() {
        SignedIn.as("u1001", "wx_union_1001", "小蓝", "13800001001");
    }

    /** The direct child of list that shows text somewhere inside it, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Views.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Runs start (which may run the main looper itself, as an activity's setup does), then the
     * main looper, until a posted task throws, and returns what it threw.
     */
    public static RuntimeException stopOf(Runnable start) {
        try {
            start.run();
        } catch (RuntimeException stop) {
            return stop;
        }
        return untilStopped();
    }

    /**
     * Runs the main looper until a posted task throws (on a device the app would stop there) and
     * returns what it threw; fails after 15 seconds.
     */
    public static RuntimeException untilStopped() {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException stop) {
                return stop;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("nothing stopped");
    }
}
