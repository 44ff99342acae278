/*
 * Sort and filter commands; ShaiXuan forwards each of them to its GoodsListView.
 */
package com.lanravo.apps.android.inter;

import android.view.View;

public interface Sortable {


    void changeSortUrl(String url, int sortId, Boolean isYh);
    /**
     * 显示筛选框
     */
    void showFilter(View v);
    /**
     * 关闭筛选框
     */
    void closeFilter();
    /**
     * 关闭筛选框
     */
    void closeFilter(int position);
}
