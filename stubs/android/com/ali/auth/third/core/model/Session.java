/*
 * Stand-in for Taobao sign-in's session (com.ali.auth, served by no registry): the signed-in
 * Taobao account as AlibcLogin holds it; every field is null while no one is signed in.
 */
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String topAccessToken;
    public String topAuthCode;
    public String topExpireTime;
    public String userid;
}
