package com.lanravo.apps.android.base.dataset.award;

/**
 * A bargain award (score types 84 and 86): friends cut the price of a product.
 */
public class BargainAwardData extends AwardData {
    public int cutStatus;
    public boolean isShowCut;
    public BargainCutInfo bargainCutInfo;
}
