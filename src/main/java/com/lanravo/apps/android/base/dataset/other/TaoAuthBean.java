package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSONObject;

/**
 * A user's Taobao authorisation: status 3 when authorised, how to authorise (authType 0 a
 * Taobao sign-in only, otherwise the page at authUrl), and the Taobao account it is bound to.
 */
public class TaoAuthBean {
    public static final int STATUS_AUTHORIZED = 3;

    private int status;
    private int authType;
    private String authUrl;
    private String taoUserId;
    private String loginId;

    /** Reads "status", "authType", "authUrl", "taoUserId" and "loginId". */
    public void fromJson(JSONObject json) {
        status = json.getIntValue("status");
        authType = json.getIntValue("authType");
        authUrl = json.getString("authUrl");
        taoUserId = json.getString("taoUserId");
        loginId = json.getString("loginId");
    }

    public boolean isAuthorized() {
        return status == STATUS_AUTHORIZED;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAuthType() {
        return authType;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getTaoUserId() {
        return taoUserId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
