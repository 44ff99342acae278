package com.lanravo.apps.android.base.ui.searchorder;

import java.io.Serializable;

/**
 * One order the order search found. Travels to SearchOrderResultUI in the "orderList" extra, so it
 * is Serializable.
 */
public class SearchOrderData implements Serializable {

    public String title;
    public String timeStr;
    public long timestamp;
    public float income;
    public int score;
    public int status;
    public int detailType;
}
