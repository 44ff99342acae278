package com.lanravo.apps.android.base.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Sums on money kept exact in decimal, and sizes for people to read.
 */
public final class CalcUtils {

    /** a - b in decimal, so 10.1 - 0.3 gives 9.8 and not 9.799999. A null a counts as 0. */
    public static Float subtract(Float a, float b) {
        BigDecimal left = new BigDecimal(Float.toString(a == null ? 0f : a));
        BigDecimal right = new BigDecimal(Float.toString(b));
        return left.subtract(right).floatValue();
    }

    /** A byte count as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB". */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        BigDecimal rounded = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return String.format(Locale.CHINA, "%s%s", rounded.toPlainString(), units[unit]);
    }
}
