package com.lanravo.apps.android.base.dataset.award;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.dataset.other.ProductBean;

import java.io.Serializable;

/**
 * A bound reimbursement coupon: up to maxCouponPrice back on productBean when it is bought
 * through buyLink within canBuyCD ms of startTime (an elapsedRealtime), i.e. before canBuyTime
 * (wall clock, ms).
 */
public class ReimburseCutInfo implements Serializable {
    public double maxCouponPrice;
    public long canBuyCD;
    public long canBuyTime;
    public long startTime;
    public String buyLink;
    public ProductBean productBean;

    public void readFromJSON(JSONObject json) {
        maxCouponPrice = json.getDoubleValue("maxCouponPrice");
        canBuyCD = json.getLongValue("canBuyCD");
        canBuyTime = json.getLongValue("canBuyTime");
        startTime = SystemClock.elapsedRealtime();
        buyLink = json.getString("buyLink");
        JSONObject product = json.getJSONObject("product");
        if (product != null) {
            productBean = new ProductBean();
            productBean.fromJson(product);
        }
    }
}
