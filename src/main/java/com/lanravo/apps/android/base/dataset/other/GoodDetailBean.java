/*
 * Public fields for a product page: banners, shop details, scores, detail pictures and related
 * products.
 */
package com.lanravo.apps.android.base.dataset.other;

import java.io.Serializable;
import java.util.List;

public class GoodDetailBean implements Serializable {
    public List<String> bannerList;
    public ProductBean productBean;
    /**
     * Boxed Integer, so it can be left null while shopImgUrl is set.
     */
    public Integer shopImgResId;
    public String shopImgUrl;
    public String shopTitle;
    public String shopBrief;
    public String shopEntry;
    public int communityCount;
    public String communityUrl;
    public float goodsScore;
    public float sellerScore;
    public float postScore;
    public List<String> detailPicList;
    /**
     * Elements are ProductBean, the same type as productBean.
     */
    public List<ProductBean> recommendProductList;
    /**
     * 视频链接
     */
    public String videoUrl;
}
