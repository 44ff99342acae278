/*
 * Stand-in for Alibaba Baichuan trade (not the real SDK): what a trade page ended with.
 */
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    /** Added to the cart. */
    TYPECART,
    /** Paid. */
    TYPEPAY
}
