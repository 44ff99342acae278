/*
 * Holds one user's session, identity and profile values in plain fields with accessors, and does
 * no parsing or storage of its own. The only derived value is isLoggedIn, where the banned flag
 * overrides the stored login flag.
 */
package com.lanravo.apps.android.base.environment.entity;

public class UserEntity {
    private String sessionId;
    private String mobile;

    private boolean loggedIn;   //是否登录
    private long loginTime;     //登录时间
    private int level;   //等级
    private String nickname;
    private String avatar;
    private String email;
    private boolean vip;
    private String openId;
    private boolean banned;

    private String uid;
    private String cid;
    private long createTime;
    private int sex;
    private String unionId;
    private boolean needBindParentId;
    private boolean needGuide;

    public boolean isLoggedIn() {
        // Both flags must agree. loggedIn=true with banned=true returns false, and loggedIn=true
        // with banned=false returns true.
        return loggedIn&&!banned;
    }

    /**
     * Setting true is not enough for isLoggedIn to report true while banned is set.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * This changes what isLoggedIn returns without touching loggedIn. Setting banned back to false
     * restores the earlier login state.
     */
    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public boolean isBanned() {
        return banned;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The channel id. */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /** The WeChat union id, the user's token with the server. */
    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public boolean isNeedBindParentId() {
        return needBindParentId;
    }

    public void setNeedBindParentId(boolean needBindParentId) {
        this.needBindParentId = needBindParentId;
    }

    public boolean isNeedGuide() {
        return needGuide;
    }

    public void setNeedGuide(boolean needGuide) {
        this.needGuide = needGuide;
    }
}
