/*
 * Plain mutable holder with public fields and no behaviour. It groups display flags, prices,
 * stock, end time, sort order and four optional nested beans. The detail contract passes it beside
 * GoodDetailBean to showGoodDetail.
 */
package com.lanravo.apps.android.base.ui.goodsdetail;

import com.lanravo.apps.android.base.dataset.brand.InviteBean;
import com.lanravo.apps.android.base.dataset.other.DetailBubbleBean;
import com.lanravo.apps.android.base.dataset.other.DetailPullNewBean;
import com.lanravo.apps.android.base.dataset.other.ReimburseDetailTips;

public class GoodsVariableBean {
    //数据
    public boolean isFavorite;
    public boolean isShareEnabled;
    public boolean isCouponShown;
    public boolean isBubbleShown;
    public boolean isPullNewShown;
    public boolean isReimburseEnabled;

    public double salePrice;
    public double commissionRate;
    public double originalPrice;
    public double rebateAmount;
    public double shippingFee;
    public int stockCount;
    public long endTime;
    public int sortOrder;

    /**
     * The nested beans stay null until assigned, so readers must allow for their absence.
     */
    public DetailBubbleBean detailBubble;
    public DetailPullNewBean pullNewInfo;
    public ReimburseDetailTips reimburseTips;
    public InviteBean inviteInfo;
}
