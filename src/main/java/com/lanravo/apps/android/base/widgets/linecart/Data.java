package com.lanravo.apps.android.base.widgets.linecart;

/**
 * One point of the line chart: a day (its start, in millis) with the sum of the values added to
 * it and how many were added.
 */
public class Data {

    private final long time;
    private float value;
    private int count;

    public Data(long time, float value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public float getValue() {
        return value;
    }

    public void addValue(float value) {
        this.value += value;
    }

    public void increaseCount() {
        count++;
    }
}
