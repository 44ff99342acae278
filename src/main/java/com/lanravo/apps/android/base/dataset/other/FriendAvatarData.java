/*
 * Public fields describing one friend's avatar entry, with no behaviour of its own.
 */
package com.lanravo.apps.android.base.dataset.other;

public class FriendAvatarData {

    public String avatar;

    public String nickName;

    public float income;

    public float positionY;

    public int level;

    public boolean online;

    public long updateTime;

}
