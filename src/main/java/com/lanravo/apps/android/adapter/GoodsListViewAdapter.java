package com.lanravo.apps.android.adapter;

import java.util.List;

public class GoodsListViewAdapter {

    /**
     * Whether the label list holds the label value, e.g. [1, 3] holds 1 (JD self-operated). The
     * labels may come as numbers or as strings of digits; a null list holds nothing.
     */
    public static boolean fixJsonArray(List<?> labels, int value) {
        if (labels == null) {
            return false;
        }
        for (Object label : labels) {
            if (label instanceof Number) {
                if (((Number) label).intValue() == value) {
                    return true;
                }
            } else if (label != null && String.valueOf(value).equals(label.toString().trim())) {
                return true;
            }
        }
        return false;
    }
}
