package com.lanravo.apps.android.base.tools;

/**
 * Waits for a fixed set of tasks, named by their ids, that finish on any thread. When the last of
 * them is completed the group is completed and onCompleted runs once, with the data the last task
 * gave. A failed task asks isTaskFailureContinue whether the group goes on (the task then counts as
 * done) or stops (nothing completes any more). init starts the group over.
 */
public class AsyncTaskGroup {

    private final int[] taskIds;
    private final boolean[] done;
    private boolean completed;
    private boolean stopped;
    private IAsyncTaskGroupCallback callback;

    public AsyncTaskGroup(int... taskIds) {
        this.taskIds = taskIds.clone();
        this.done = new boolean[taskIds.length];
    }

    public void setAsyncTaskGroupCallback(IAsyncTaskGroupCallback callback) {
        this.callback = callback;
    }

    public synchronized void init() {
        for (int i = 0; i < done.length; i++) {
            done[i] = false;
        }
        completed = false;
        stopped = false;
    }

    public void taskCompleted(int taskId) {
        taskCompleted(taskId, null);
    }

    public void taskCompleted(int taskId, Object args) {
        if (markDone(taskId)) {
            dispatchCompleted(args);
        }
    }

    public void taskFailed(int taskId) {
        synchronized (this) {
            if (completed || stopped || indexOf(taskId) == -1) {
                return;
            }
        }
        if (isTaskFailureContinue(taskId)) {
            if (markDone(taskId)) {
                dispatchCompleted(null);
            }
        } else {
            synchronized (this) {
                stopped = true;
            }
        }
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    /**
     * Runs when the group completes, after the callback; a subclass overrides it.
     */
    protected void onCompleted() {
    }

    /**
     * The default asks the callback; with none the group goes on.
     */
    protected boolean isTaskFailureContinue(int index) {
        return callback == null || callback.isTaskFailureContinue(index);
    }

    private void dispatchCompleted(Object args) {
        if (callback != null) {
            callback.onCompleted(args);
        }
        onCompleted();
    }

    /**
     * Marks the task done; true when that completes the group.
     */
    private synchronized boolean markDone(int taskId) {
        int index = indexOf(taskId);
        if (completed || stopped || index == -1 || done[index]) {
            return false;
        }
        done[index] = true;
        for (boolean d : done) {
            if (!d) {
                return false;
            }
        }
        completed = true;
        return true;
    }

    private int indexOf(int taskId) {
        for (int i = 0; i < taskIds.length; i++) {
            if (taskIds[i] == taskId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * What a group reports. onCompleted(args) receives the data given with the last task and by
     * default goes on to onCompleted().
     */
    public abstract static class IAsyncTaskGroupCallback {

        public void onCompleted(Object args) {
            onCompleted();
        }

        public void onCompleted() {
        }

        public boolean isTaskFailureContinue(int id) {
            return true;
        }
    }
}
