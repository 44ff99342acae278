package com.lanravo.apps.android.base.dataset.community;

/**
 * A text that opens something when tapped: a product (goodsId), a topic (idx) or a page, the way
 * openType and param say.
 */
public class LinkArticleItem extends BaseArticleItem {
    private String text;
    private String idx;
    private String goodsId;
    private String param;
    private int openType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
