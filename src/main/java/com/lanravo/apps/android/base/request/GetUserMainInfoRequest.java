/*
 * Sends one encrypted "getUserMainInfo" call and turns the reply into a UserMainInfoBean for the
 * base request's callbacks. The caller sets userId and currentUserId, and the account and device
 * fields fill themselves in when the object is constructed. buildRequest serialises all of them
 * through buildBody and EncryptUtils. onResponse runs parseResponse, sends a non-null bean to
 * onSuccess and sends every other outcome to onError.
 */
package com.lanravo.apps.android.base.request;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.dataset.community.UserMainInfoBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.InvariantRequestUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Loads a user's public page (the user and the first page of their articles, as the current user
 * sees them) with the "getUserMainInfo" action. The answer's "data" becomes a UserMainInfoBean.
 */
public class GetUserMainInfoRequest extends BaseRequest<UserMainInfoBean> {

    /**
     * Sent as "uid" (the user whose page is shown), with currentUserId sent as "currentUid".
     * Neither value is checked here.
     */
    public String userId;
    public String currentUserId;

    /**
     * Read when the request is constructed, like the other community requests.
     */
    public String channel = UserModule.getInstance().getUserEntity().getCid();
    /**
     * Copied from the user entity at construction and sent as a decimal string, so 12345 becomes
     * "12345". A later change to the user entity does not reach an existing request.
     */
    public long createTime = UserModule.getInstance().getUserEntity().getCreateTime();
    public int appVersionCode = Constant.versionCode;
    public String osVersion = Build.VERSION.RELEASE;
    public String imei = Constant.deviceId;
    /**
     * This class always sends it as the string "1" under "deviceType".
     */
    public int deviceType = 1;
    public String versionName = Build.VERSION.RELEASE;
    public String model = Build.MODEL;
    public int sdkVersion = Build.VERSION.SDK_INT;
    public String manufacturer = Build.MANUFACTURER;

    /**
     * Logs the endpoint, then posts the text from buildBody encoded by EncryptUtils.ec with
     * EncryptUtils.getKey(), with a null media type. The body is built on each call, so whatever
     * the public fields hold at this moment is what gets sent.
     */
    @Override
    public Request buildRequest() {
        LogUtils.log("GetUserMainInfo", Http.scApiUrl);
        return new Request.Builder()
                .url(Http.scApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    /**
     * Reads the reply through the base parseJson with its flag set to true. The "data" object is
     * then mapped by InvariantRequestUtils.
     */
    public UserMainInfoBean parseResponse(Response response) throws IOException {
        JSONObject result = parseJson(response, true);
        // Only a status 0 answer with its "data" object is read (by the app's parser); anything
        // else is null.
        if (result == null || result.getIntValue("status") != 0 || result.getJSONObject("data") == null) {
            return null;
        }
        return InvariantRequestUtils.parseUserMainInfo(result.getJSONObject("data"));
    }

    /**
     * Every parameter sits in a nested "data" object beside "act". Numbers become strings through
     * String.valueOf, so appVersionCode 120 is sent as "120". manufacturer goes under the key
     * "manufacture" and sdkVersion under "sdkVer".
     */
    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("act", "getUserMainInfo");
        JSONObject data = new JSONObject();
        data.put("uid", userId);
        data.put("currentUid", currentUserId);
        data.put("appVersion", String.valueOf(appVersionCode));
        data.put("imei", imei);
        data.put("deviceType", String.valueOf(deviceType));
        data.put("version", osVersion);
        data.put("createTime", String.valueOf(createTime));
        // A null or empty channel is left out of the body rather than sent as an empty value.
        if (!TextUtils.isEmpty(channel)) {
            data.put("channel", channel);
        }
        data.put("versionName", versionName);
        data.put("manufacture", manufacturer);
        data.put("sdkVer", String.valueOf(sdkVersion));
        data.put("model", model);
        json.put("data", data);
        return json.toJSONString();
    }

    /**
     * A null bean, from a bad status, missing data or an unreadable reply, gives the generic
     * server-failure text, so the server's own message is not shown. Any exception inside the try
     * gives the network-error text instead.
     */
    @Override
    public void onResponse(Response response) throws IOException {
        try {
            Object bean = parseResponse(response);
            if (bean != null) {
                onSuccess(bean);
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    /**
     * Reports only the connection-failed text. Unlike several requests here, the base onFailure is
     * not called first.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
