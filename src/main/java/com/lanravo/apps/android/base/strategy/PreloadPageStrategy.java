package com.lanravo.apps.android.base.strategy;

/**
 * Loads a list page by page: when the last row is shown, the callback's onLoadMore runs once and
 * the strategy waits (is loading) until the loaded rows are counted. A page shorter than the page
 * size, or a load that brought no rows, is the last one: the strategy finishes and tells the
 * callback's onFinish.
 */
public class PreloadPageStrategy {

    private final int pageSize;
    private Callback callback;
    private int dataCount;
    private boolean loading;
    private boolean finished;

    public PreloadPageStrategy(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The list now holds count rows.
     */
    public void setDataCount(int count) {
        boolean finishNow;
        synchronized (this) {
            int added = count - dataCount;
            // A load that brought fewer rows than a page, or none, was the last page.
            finishNow = !finished && ((added > 0 && added < pageSize) || (added == 0 && loading));
            dataCount = count;
            if (finishNow) {
                finished = true;
            }
        }
        if (finishNow && callback != null) {
            callback.onFinish();
        }
    }

    /**
     * A row was bound; the last row asks for the next page.
     */
    public void onBind(int position) {
        Callback target;
        synchronized (this) {
            if (finished || loading || dataCount == 0 || position < dataCount - 1) {
                return;
            }
            loading = true;
            target = callback;
        }
        if (target != null) {
            target.onLoadMore();
        }
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    /**
     * Back to the start: no rows, not loading, not finished.
     */
    public synchronized void reset() {
        dataCount = 0;
        loading = false;
        finished = false;
    }

    public interface Callback {
        void onFinish();

        void onLoadMore();
    }
}
