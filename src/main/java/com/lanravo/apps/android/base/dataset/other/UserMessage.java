/*
 * A serializable record of one user message: title, text content, a display time string, integer
 * type and status codes, image and avatar strings, creation and update timestamps and a read flag.
 * Values move only through plain setters and getters. Nothing is derived, checked or defaulted
 * beyond Java's zero values.
 */
package com.lanravo.apps.android.base.dataset.other;

import java.io.Serializable;

/**
 * Because the class is Serializable, every field must stay a serializable type. All current fields
 * are Strings or primitives, so any new object-typed field needs the same property.
 */
public class UserMessage implements Serializable {
    private String title;
    private int type;
    private String content;
    /**
     * Kept as text beside the numeric createTime and updateTime, and nothing here keeps the two in
     * step.
     */
    private String time;
    private String link;
    private String nickname;
    private int status;
    private String imageUrl;
    private long createTime;
    private long updateTime;
    private boolean read;
    private String avatar;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
