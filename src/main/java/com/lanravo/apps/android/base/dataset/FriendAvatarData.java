package com.lanravo.apps.android.base.dataset;

/**
 * Plain field holder with no JSON conversion of its own.
 */
public class FriendAvatarData {
    public String nickName;
    public String avatarUrl;
    public float positionX;
    public float positionY;
    public boolean visible;
    public long updateTime;
}
