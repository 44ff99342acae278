/*
 * Holds an article as feeds and topic lists show it. parse reads the id, title, picture and like
 * count, plus the nested author when "userInfo" is present. A missing string key becomes null and
 * a missing likeCount becomes 0.
 */
package com.lanravo.apps.android.base.dataset.community;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * An article as the feeds and topic lists show it.
 */
public class ArticleListBean implements Serializable {
    private String id;
    private String title;
    private String image;
    private int likeCount;
    private UserBean author;

    /** Reads "id", "title", "pic", "likeCount" and the author under "userInfo". */
    public void parse(JSONObject json) {
        id = json.getString("id");
        title = json.getString("title");
        image = json.getString("pic");
        likeCount = json.getIntValue("likeCount");
        JSONObject userJson = json.getJSONObject("userInfo");
        // Without "userInfo", author keeps its earlier value, which is null on a fresh bean.
        if (userJson != null) {
            author = new UserBean();
            author.parse(userJson);
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public UserBean getAuthor() {
        return author;
    }
}
