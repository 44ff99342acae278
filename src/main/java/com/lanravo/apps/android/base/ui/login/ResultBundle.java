/*
 * Holder with no behavior for login-flow values, read and set directly by code in this package;
 * timestamp, userId and status are boxed, so unlike the int and boolean fields they can be null.
 */
package com.lanravo.apps.android.base.ui.login;

import com.lanravo.apps.android.base.tools.AsyncTaskGroup;

class ResultBundle {

    String deviceId;
    String nickname;
    String phone;
    String email;
    String channel;
    String source;
    String version;
    String title;
    String avatarUrl;
    String remark;
    Long timestamp;
    String token;
    Integer userId;
    String address;
    Integer status;
    String url;
    String city;
    String errorMessage;
    int retryCount;
    boolean autoLogin;
    AsyncTaskGroup syncTaskGroup;
    AsyncTaskGroup loginTaskGroup;
    int pageIndex;

}
