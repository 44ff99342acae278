/*
 * Stand-in for Alibaba Baichuan trade (not the real SDK): the SDK's lifetime. It holds nothing,
 * so releasing it does nothing.
 */
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    /** Releases what the SDK holds for the pages it opened (the real SDK's spelling). */
    public static void destory() {
    }
}
