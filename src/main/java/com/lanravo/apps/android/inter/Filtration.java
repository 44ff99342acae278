package com.lanravo.apps.android.inter;

import com.lanravo.apps.android.view.FilterWindow;

/**
 * 用于处理筛选框操作
 */
public interface Filtration {
    /**
     * 筛选操作
     */
    void applyFilter(FilterWindow.FilterMap filterMap);
}
