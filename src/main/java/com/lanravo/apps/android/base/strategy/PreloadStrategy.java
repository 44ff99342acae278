package com.lanravo.apps.android.base.strategy;

/**
 * Asks for the next page before the list runs out: when a row within threshold rows of the end
 * is shown, the callback's onPreload runs once and the strategy waits (is loading) until the
 * list reports new rows. A finished strategy (no more pages) asks no more; a locked one (e.g.
 * after a failed load) waits until it is unlocked.
 */
public class PreloadStrategy {

    private final int threshold;
    private Callback callback;
    private int itemCount;
    private boolean loading;
    private boolean finished;

    public PreloadStrategy(int threshold) {
        this.threshold = threshold;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A row was shown.
     */
    public void onPositionShown(int position) {
        Callback target;
        synchronized (this) {
            if (finished || loading || itemCount == 0 || position < itemCount - threshold) {
                return;
            }
            loading = true;
            target = callback;
        }
        if (target != null) {
            target.onPreload();
        }
    }

    public synchronized void setItemCount(int count) {
        itemCount = count;
    }

    /**
     * Rows were added at the end.
     */
    public synchronized void onItemsInserted(int count) {
        itemCount += count;
    }

    /**
     * false once the asked-for page has arrived; true keeps the strategy from asking.
     */
    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * No more pages.
     */
    public synchronized void finish() {
        finished = true;
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    /**
     * Back to the start: no rows, not loading, not finished.
     */
    public synchronized void reset() {
        itemCount = 0;
        loading = false;
        finished = false;
    }

    /**
     * Pages may come again (the list reloads); the row count is kept.
     */
    public synchronized void restart() {
        loading = false;
        finished = false;
    }

    /** onPositionShown, under the name some lists call. */
    public void onItemBound(int position) {
        onPositionShown(position);
    }

    /** setLoading, under the name some lists call. */
    public void setLocked(boolean locked) {
        setLoading(locked);
    }

    /** finish, under the name some lists call. */
    public void markDataOver() {
        finish();
    }

    /** isFinished, under the name some lists call. */
    public boolean isDataOver() {
        return isFinished();
    }

    public interface Callback {
        /**
         * Load the next page.
         */
        void onPreload();
    }
}
