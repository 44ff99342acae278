package com.lanravo.apps.android.base.db;

public class PopupRule {
    private boolean enabled;
    private long firstShowTime;
    private long lastShowTime;
    private int showCount;


    public PopupRule(long firstShowTime, long lastShowTime, int showCount) {
        this.firstShowTime = firstShowTime;
        this.lastShowTime = lastShowTime;
        this.showCount = showCount;
    }

    public PopupRule() {
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public long getFirstShowTime() {
        return firstShowTime;
    }

    public void setFirstShowTime(long firstShowTime) {
        this.firstShowTime = firstShowTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
