/*
 * Single-method callback that hands over a total, given as a String.
 */
package com.lanravo.apps.android.inter;

public interface ToatlCallback {
    /**
     * 总数
     */
    void onTotal(String total);
}
