package com.lanravo.apps.android.base.dataset.other;

import java.util.List;

/**
 * Today's limited-time sale: its sessions and the hot products.
 */
public class TQGBean {
    public List<Session> sessions;
    public List<ProductBean> hotProducts;

    /** A sale session from start to end (ms). */
    public static class Session {
        public int id;
        public String title;
        public long start;
        public long end;
    }
}
