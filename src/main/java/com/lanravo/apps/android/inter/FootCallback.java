/*
 * Tells a list footer to show, with a load-more flag, or to hide.
 */
package com.lanravo.apps.android.inter;

public interface FootCallback {
    /**
     * 显示
     */
    void onFootVisible(boolean loadMore);

    /**
     * 隐藏
     */
    void onFootHide();
}
