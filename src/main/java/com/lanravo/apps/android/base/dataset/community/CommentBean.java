package com.lanravo.apps.android.base.dataset.community;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.util.DateUtils;

import java.io.Serializable;

/**
 * A comment under an article, with its writer and the reader's like.
 */
public class CommentBean implements Serializable {
    public String commentId;
    public String uid;
    public String nickName;
    public String avatarPath;
    public String content;
    public long createTime;
    /** How long ago the comment was written, as shown. */
    public String timeStr;
    public int likeCount;
    public boolean liked;

    /**
     * Reads "id", "uid", "nickname", "avatar", "content", "createTime", "likeCount" and
     * "isLike".
     */
    public void parse(JSONObject json) {
        commentId = json.getString("id");
        uid = json.getString("uid");
        nickName = json.getString("nickname");
        avatarPath = json.getString("avatar");
        content = json.getString("content");
        createTime = json.getLongValue("createTime");
        timeStr = DateUtils.formatTime(createTime);
        likeCount = json.getIntValue("likeCount");
        liked = json.getBooleanValue("isLike");
    }
}
