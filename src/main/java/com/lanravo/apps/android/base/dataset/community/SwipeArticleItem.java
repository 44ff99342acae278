package com.lanravo.apps.android.base.dataset.community;

import java.util.List;

/**
 * Pictures shown one after another; the first swiper of an article is also its top item.
 */
public class SwipeArticleItem extends BaseArticleItem {
    private List<String> pics;

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
