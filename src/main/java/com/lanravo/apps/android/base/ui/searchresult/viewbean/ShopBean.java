package com.lanravo.apps.android.base.ui.searchresult.viewbean;

import java.io.Serializable;

/**
 * FlagshipViewHolder also builds this bean on the fly, and in that case imageUrl holds the shop
 * link instead of an image URL.
 */
public class ShopBean implements Serializable {

    private String shopName;
    private String imageUrl;
    private String shopId;
    private String protocol;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * The protocol a tap on the shop row runs; none is set on a shop built from a flagship row, and
     * an empty protocol runs nothing.
     */
    public String getProtocol() {
        return protocol;
    }
}
