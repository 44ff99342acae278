/*
 * Holds one flagship shop row: FlagshipViewHolder shows the name, loads the icon and picture urls,
 * and on a tap copies the name, link and id into a ShopBean for the callback.
 */
package com.lanravo.apps.android.base.ui.searchresult.viewbean;

import java.io.Serializable;

public class FlagshipBean implements Serializable {
    private String shopName;
    private String shopIconUrl;
    private String shopPicUrl;
    private String shopLink;
    /**
     * Has a getter but no setter, so none of the setters here changes it.
     */
    private String shopId;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopIconUrl() {
        return shopIconUrl;
    }

    public void setShopIconUrl(String shopIconUrl) {
        this.shopIconUrl = shopIconUrl;
    }

    public String getShopPicUrl() {
        return shopPicUrl;
    }

    public void setShopPicUrl(String shopPicUrl) {
        this.shopPicUrl = shopPicUrl;
    }

    public String getShopLink() {
        return shopLink;
    }

    public void setShopLink(String shopLink) {
        this.shopLink = shopLink;
    }

    public String getShopId() {
        return shopId;
    }
}
