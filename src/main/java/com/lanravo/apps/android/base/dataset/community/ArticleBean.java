package com.lanravo.apps.android.base.dataset.community;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.dataset.other.ProductBean;

import java.io.Serializable;

/**
 * An article in a user's list: what the list shows of it and the reader's like and collect.
 */
public class ArticleBean implements Serializable {
    private String id;
    private String title;
    private String desc;
    private String pic;
    private int type;
    private int likeCount;
    private boolean liked;
    private boolean collected;
    private long createTime;
    private UserBean user;
    private ProductBean product;

    /**
     * Reads "id", "title", "summary", "pic", "type", "likeCount", "isLike", "isCollect",
     * "createTime", the author under "userInfo" and the product it recommends under "product".
     */
    public void parse(JSONObject json) {
        id = json.getString("id");
        title = json.getString("title");
        desc = json.getString("summary");
        pic = json.getString("pic");
        type = json.getIntValue("type");
        likeCount = json.getIntValue("likeCount");
        liked = json.getBooleanValue("isLike");
        collected = json.getBooleanValue("isCollect");
        createTime = json.getLongValue("createTime");
        JSONObject userJson = json.getJSONObject("userInfo");
        if (userJson != null) {
            user = new UserBean();
            user.parse(userJson);
        }
        JSONObject productJson = json.getJSONObject("product");
        if (productJson != null) {
            product = new ProductBean();
            product.fromJson(productJson);
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    /** The article's kind, sent back as the tag of a like. */
    public int getType() {
        return type;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The product the article recommends, or null. */
    public ProductBean getProduct() {
        return product;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
