package com.lanravo.apps.android.base.dataset.award;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.Constant;

import java.io.Serializable;

/**
 * One bargain: who opened it (unionId, nickName, avatarPath), on which product, how far the price
 * has been cut (totalPrice by totalCount of maxCutCount helpers) and until when (endTime, ms).
 * mode is the bargain's kind; nextMode the kind a new bargain takes once this one is given up.
 */
public class BargainCutInfo implements Serializable {
    /** The mode of a bargain whose cut is paid back as a reimbursement. */
    public static final int MODE_REIMBURSE = 85;

    public String uuid;
    public int mode;
    public int nextMode;
    public String unionId;
    public String nickName;
    public String avatarPath;
    public double totalPrice;
    public int totalCount;
    public int maxCutCount;
    public long endTime;
    public boolean isReimburse;
    public String buyLink;
    public ProductBean productBean;

    public void readFromJSON(JSONObject json) {
        uuid = json.getString("uuid");
        mode = json.getIntValue("mode");
        nextMode = json.containsKey("nextMode") ? json.getIntValue("nextMode") : mode;
        unionId = json.getString("unionId");
        nickName = json.getString("nickName");
        avatarPath = json.getString("avatarPath");
        totalPrice = json.getDoubleValue("totalPrice");
        totalCount = json.getIntValue("totalCount");
        maxCutCount = json.getIntValue("maxCutCount");
        endTime = json.getLongValue("endTime");
        isReimburse = json.containsKey("isReimburse") ? json.getBooleanValue("isReimburse") : mode == MODE_REIMBURSE;
        buyLink = json.getString("buyLink");
        JSONObject product = json.getJSONObject("product");
        if (product != null) {
            productBean = new ProductBean();
            productBean.fromJson(product);
        }
    }

    /**
     * Completes what the server leaves relative: an avatar path without a host gets
     * Constant.gsfUrl in front.
     */
    public void init() {
        if (!TextUtils.isEmpty(avatarPath) && !avatarPath.startsWith("http")) {
            avatarPath = Constant.gsfUrl + avatarPath;
        }
    }

    /**
     * Forgets the cuts of a bargain that was given up; the product, the opener and the mode stay.
     */
    public void reset() {
        uuid = null;
        totalPrice = 0;
        totalCount = 0;
        endTime = 0;
        buyLink = null;
    }
}
