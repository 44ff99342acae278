package com.lanravo.apps.android.base.dataset.other;

/**
 * The result of loading today's sale for the home page: success, and the sale when it came.
 */
public class TQGResultBean {
    public boolean success;
    public TQGBean tqgBean;
}
