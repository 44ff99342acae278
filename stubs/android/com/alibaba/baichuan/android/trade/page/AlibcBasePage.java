/*
 * Stand-in for Alibaba Baichuan trade (not the real SDK): a Taobao page named by its kind.
 */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    /** The web address of the page. */
    public abstract String getUrl();
}
