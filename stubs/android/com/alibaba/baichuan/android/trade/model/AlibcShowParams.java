/*
 * Stand-in for Alibaba Baichuan trade (not the real SDK): how a trade page is shown. The stand-in
 * shows every page the same way, so it keeps none of these settings.
 */
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {

    public AlibcShowParams() {
    }

    public AlibcShowParams(OpenType openType) {
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
    }

    public void setClientType(String clientType) {
    }

    public void setBackUrl(String backUrl) {
    }
}
