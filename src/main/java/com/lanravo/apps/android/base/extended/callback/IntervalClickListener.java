/*
 * Drops any click that comes within 800 ms of the last accepted click, and passes every other
 * click to onClickAction.
 */
package com.lanravo.apps.android.base.extended.callback;

import android.os.SystemClock;
import android.view.View;

public abstract class IntervalClickListener implements View.OnClickListener {
    private long startTime;

    @Override
    public final void onClick(View v) {
        final long current = SystemClock.elapsedRealtime();
        long interval = current - startTime;

        // The test is strictly greater, so a gap of exactly 800 ms is dropped. Dropped clicks
        // leave startTime alone: clicks at 1000, 1500 and 1900 ms fire, drop, fire.
        if (interval > 800L) {
            startTime = current;
            onClickAction(v);
        }
    }

    public abstract void onClickAction(View v);
}
