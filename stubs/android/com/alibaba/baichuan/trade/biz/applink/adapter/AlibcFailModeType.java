/*
 * Stand-in for Alibaba Baichuan trade (not the real SDK): what happens when the Taobao app cannot
 * open a page.
 */
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    /** Sends the user to the app's download page. */
    AlibcNativeFailModeJumpDOWNLOAD
}
