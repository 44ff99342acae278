/*
 * Holds one article from a JSON feed entry: parse copies six string fields out of a fastjson
 * object, and the getters return them unchanged. The image is read from the "pic" key. A key
 * missing from the JSON sets its field to null.
 */
package com.lanravo.apps.android.base.dataset.community;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * An article from Alibaba's content feed, opened at its link.
 */
public class AliArticleListBean implements Serializable {
    private String contentId;
    private String title;
    private String image;
    private String link;
    private String authorName;
    private String authorAvatar;

    /** Reads "contentId", "title", "pic", "link", "authorName" and "authorAvatar". */
    public void parse(JSONObject json) {
        // Each call overwrites every field, so parsing a second object fully replaces the first
        // one's values.
        contentId = json.getString("contentId");
        title = json.getString("title");
        image = json.getString("pic");
        link = json.getString("link");
        authorName = json.getString("authorName");
        authorAvatar = json.getString("authorAvatar");
    }

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }
}
