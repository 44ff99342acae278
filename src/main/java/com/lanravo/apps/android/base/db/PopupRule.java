/*
 * Stores display bookkeeping for one popup: its id, show type, whether it has been shown, whether
 * it is enabled, the first and last show times and a running show count. All fields are plain
 * values behind getters and setters. Nothing here updates the count or times, so callers must keep
 * them consistent.
 */
package com.lanravo.apps.android.base.db;

public class PopupRule {
    private long popupId;
    private int showType;
    private boolean showed;
    private boolean enabled;
    private long firstShowTime;
    private long lastShowTime;
    private int showCount;


    /**
     * Sets only the timing fields and the count; popupId and showType stay 0, and showed and
     * enabled stay false.
     */
    public PopupRule(long firstShowTime, long lastShowTime, int showCount) {
        this.firstShowTime = firstShowTime;
        this.lastShowTime = lastShowTime;
        this.showCount = showCount;
    }

    /**
     * Full constructor; arguments are stored as given, with no range checks.
     */
    public PopupRule(long popupId, int showType, boolean showed, boolean enabled, long firstShowTime,
            long lastShowTime, int showCount) {
        this.popupId = popupId;
        this.showType = showType;
        this.showed = showed;
        this.enabled = enabled;
        this.firstShowTime = firstShowTime;
        this.lastShowTime = lastShowTime;
        this.showCount = showCount;
    }

    /**
     * Leaves every field at Java's zero value.
     */
    public PopupRule() {
    }

    public long getPopupId() {
        return popupId;
    }

    public void setPopupId(long popupId) {
        this.popupId = popupId;
    }

    /** The popup's level: 1 shown once, 2 once a day (PopupBean.getLevel). */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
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
