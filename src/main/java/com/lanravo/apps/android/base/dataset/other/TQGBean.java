package com.lanravo.apps.android.base.dataset.other;

/**
 * A session of today's limited-time sale: which one, and when it starts and ends (ms).
 */
public class TQGBean {
    public String id;
    public String title;
    public long startTime;
    public long endTime;
}
