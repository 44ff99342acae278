/*
 * Builds a topic from one JSON object: parse copies the four text fields and turns each entry of
 * the aList array, in array order, into an ArticleListBean by calling that class's own parse. The
 * getters then only read what parse stored.
 */
package com.lanravo.apps.android.base.dataset.community;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A community topic with the first of its articles.
 */
public class TopicListBean implements Serializable {
    private String id;
    private String title;
    private String desc;
    private String image;
    private List<ArticleListBean> articles;

    /** Reads "id", "title", "desc", "pic" and the articles under "aList". */
    public void parse(JSONObject json) {
        id = json.getString("id");
        title = json.getString("title");
        desc = json.getString("desc");
        image = json.getString("pic");
        JSONArray aList = json.getJSONArray("aList");
        // Without aList the articles field keeps its old value, null on a new object, so callers
        // must handle a null list; an empty array gives an empty list.
        if (aList != null) {
            articles = new ArrayList<>(aList.size());
            for (int i = 0; i < aList.size(); i++) {
                ArticleListBean article = new ArticleListBean();
                article.parse(aList.getJSONObject(i));
                articles.add(article);
            }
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

    public String getImage() {
        return image;
    }

    public List<ArticleListBean> getArticles() {
        return articles;
    }
}
