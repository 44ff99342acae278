/*
 * Receives sort and filter indexes so that a sort bar can mirror them.
 */
package com.lanravo.apps.android.inter;

public interface SortableState {
    /**
     * 点亮图层
     */
    void copySortBarIdx(int idx, boolean show);

    /**
     * 点亮筛选
     */
    void copySortbarFilterIdx(int filterIdx);
}
