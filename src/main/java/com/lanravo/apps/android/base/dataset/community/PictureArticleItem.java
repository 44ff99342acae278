package com.lanravo.apps.android.base.dataset.community;

/**
 * A picture; ratio is its width over its height.
 */
public class PictureArticleItem extends BaseArticleItem {
    private String url;
    private float ratio;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
