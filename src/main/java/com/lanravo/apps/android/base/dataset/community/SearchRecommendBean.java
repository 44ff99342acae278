package com.lanravo.apps.android.base.dataset.community;

import com.alibaba.fastjson.JSONObject;

/**
 * The topic recommended on the article search page.
 */
public class SearchRecommendBean {
    private String id;
    private String title;
    private String image;

    /** Reads "id", "title" and "pic". */
    public void parse(JSONObject json) {
        id = json.getString("id");
        title = json.getString("title");
        image = json.getString("pic");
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
}
