package com.lanravo.apps.android.base.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Task groups under keys. A task's outcome is reported once to the set, which passes it on to
 * every group that waits for that task.
 */
public class AsyncTaskGroupSet<T> {

    private final Map<T, AsyncTaskGroup> groups = new LinkedHashMap<>();

    public synchronized void addGroup(T key, AsyncTaskGroup group) {
        groups.put(key, group);
    }

    public void completeTask(int taskId) {
        for (AsyncTaskGroup group : snapshot()) {
            if (group.containsTask(taskId)) {
                group.taskCompleted(taskId);
            }
        }
    }

    public void failTask(int taskId) {
        for (AsyncTaskGroup group : snapshot()) {
            if (group.containsTask(taskId)) {
                group.taskFailed(taskId);
            }
        }
    }

    private synchronized AsyncTaskGroup[] snapshot() {
        return groups.values().toArray(new AsyncTaskGroup[0]);
    }
}
