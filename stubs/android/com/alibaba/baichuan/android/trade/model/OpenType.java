/*
 * Stand-in for Alibaba Baichuan trade (not the real SDK): how a page opens.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    /** The SDK picks the Taobao app or the web. */
    Auto,
    /** The Taobao app. */
    Native
}
