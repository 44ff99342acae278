/*
 * Stand-in for Alibaba Baichuan trade (not the real SDK): a trade page's result.
 */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public AlibcResultType resultType;
}
