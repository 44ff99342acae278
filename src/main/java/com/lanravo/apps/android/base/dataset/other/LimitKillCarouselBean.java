/*
 * Holds a carousel's load status and products, and counts down from startTime to work out seconds
 * left in a ten-second window.
 */
package com.lanravo.apps.android.base.dataset.other;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.List;

public class LimitKillCarouselBean implements Serializable {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_CONTENT = 2;

    /**
     * 加载状态
     */
    public int status = STATUS_LOADING;

    public boolean isChanged;

    /**
     * 剩下的刷新时间，秒，初始为-1
     */
    public long remainedTime;


    /**
     * 数据
     */
    public List<ProductBean> productBeanList;

    {
        // Runs before the startTime declaration below, which has no initializer, so startTime
        // stays 0 and remainedTime starts at -1.
        startTime = 0;
        remainedTime = -1;
    }

    /**
     * 开始计时的时间（SystemClock.elapsedRealtime()，毫秒）
     */
    public long startTime;

    /**
     * Once remainedTime reaches 0 it is not recomputed, so the countdown stays finished until
     * remainedTime is set again. Otherwise seconds left = (10000 ms - elapsed since startTime) /
     * 1000 with integer division, clamped at 0. Example: 3500 ms elapsed gives 6.
     */
    public long refreshRemainedTime() {
        if (remainedTime != 0) {
            remainedTime = (10 * 1000 - (SystemClock.elapsedRealtime() - startTime)) / 1000;
            if (remainedTime < 0) {
                remainedTime = 0;
            }
        }
        return remainedTime;
    }

    public long getRemainedTime() {
        return remainedTime;
    }
}
