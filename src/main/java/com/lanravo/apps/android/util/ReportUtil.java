package com.lanravo.apps.android.util;

import android.os.SystemClock;

import com.lanravo.apps.android.base.environment.CustomApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Time spent on pages: pageStart marks when a page shows, pageEnd reports how long it showed,
 * with the tag of the current tab.
 */
public final class ReportUtil {

    private static final Map<String, Long> STARTS = new HashMap<>();
    private static String currentTag = "";

    public static synchronized void pageStart(String page) {
        STARTS.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void pageEnd(String page) {
        Long start = STARTS.remove(page);
        if (start == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("tag", currentTag);
        params.put("duration", String.valueOf(SystemClock.elapsedRealtime() - start));
        MobileCountUtil.report(CustomApplication.getInstance(), params);
    }

    public static synchronized String getCurrentTag() {
        return currentTag;
    }

    public static synchronized void setCurrentTag(String tag) {
        currentTag = tag == null ? "" : tag;
    }
}
