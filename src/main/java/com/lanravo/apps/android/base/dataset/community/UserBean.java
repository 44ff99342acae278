package com.lanravo.apps.android.base.dataset.community;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.environment.Constant;

import java.io.Serializable;

/**
 * A member of the community: an article's author, a commenter, or the signed-in user.
 */
public class UserBean implements Serializable {
    private String id;
    private String nickname;
    private String avatar;
    private int sex;
    private boolean vip;
    private boolean canWithdraw;

    /**
     * Reads "id", "nickname", "avatar", "sex" and "isVip". A relative avatar gets Constant.gsfUrl
     * in front; one starting with "http" is kept.
     */
    public void parse(JSONObject json) {
        id = json.getString("id");
        nickname = json.getString("nickname");
        String path = json.getString("avatar");
        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
            path = Constant.gsfUrl + path;
        }
        avatar = path;
        sex = json.getIntValue("sex");
        vip = json.getBooleanValue("isVip");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public boolean isVip() {
        return vip;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }
}
