package com.lanravo.apps.android.base.dataset.award;

/**
 * A Taobao cash gift award (score type 73): a gift on one product that must be used before its
 * countdown ends. startTime is the elapsedRealtime at which the countdown was read.
 */
public class TaoAwardData extends AwardData {
    public long startTime;
    public long taoCashGiftCountDownTime;
    public String taoCashGiftGoodsId;
    public String taoCashGiftURL;
    /** True once the gift is bound to a product. */
    public boolean isBound;
}
