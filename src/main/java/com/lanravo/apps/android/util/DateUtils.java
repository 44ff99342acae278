package com.lanravo.apps.android.util;

import com.lanravo.apps.android.base.dataset.container.ThreeTuple;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the screens show them.
 */
public final class DateUtils {

    /** A moment (ms) as "yyyy-MM-dd HH:mm". */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * How long ago time (ms) was: under a minute "刚刚", then minutes, hours and days up to a week,
     * after that the date.
     */
    public static String formatTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60_000L) return "刚刚";
        if (diff < 3_600_000L) return diff / 60_000L + "分钟前";
        if (diff < 86_400_000L) return diff / 3_600_000L + "小时前";
        if (diff < 7 * 86_400_000L) return diff / 86_400_000L + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * A span (ms) as whole hours, minutes and seconds; hours do not wrap at 24. 3,725,000 gives
     * (1, 2, 5). A negative span counts as 0.
     */
    public static ThreeTuple<Long, Long, Long> toHourMinuteSecond(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return new ThreeTuple<>(seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
