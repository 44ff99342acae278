/*
 * Public fields for one page of carousel products with a success flag, a total count and a
 * has-more flag.
 */
package com.lanravo.apps.android.base.dataset.other;

import java.util.List;

public class LimitCarouselResultBean {
    public boolean success;

    /**
     * 数据
     */
    public List<ProductBean> productList;

    public int totalCount;

    public boolean hasMore;
}
