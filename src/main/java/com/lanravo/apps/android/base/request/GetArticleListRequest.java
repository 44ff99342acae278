/*
 * Requests one page of the article feed by POSTing an EncryptUtils.ec-encoded JSON body with act
 * "getArticleList" and a "data" object of the page index plus device and app details. Unlike the
 * detail request, parseResponse does no checking. onResponse passes the whole parsed answer to
 * onSuccess when status is 0, and otherwise passes the server's "message" to onError. Exceptions
 * become a network-error text, and transport failures a connection-failure text.
 */
package com.lanravo.apps.android.base.request;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests one page of the article feed with the "getArticleList" action. The whole answer goes on
 * (its "data" array holds the articles); only status 0 counts as success.
 */
public class GetArticleListRequest extends BaseRequest<JSONObject> {

    /**
     * This field is read when buildRequest runs, so it must be set before sending.
     */
    public int pageIndex;

    /**
     * Read when the request is constructed, like the other community requests.
     */
    public String channel = UserModule.getInstance().getUserEntity().getCid();
    public long createTime = UserModule.getInstance().getUserEntity().getCreateTime();
    public int appVersionCode = Constant.versionCode;
    public String osVersion = Build.VERSION.RELEASE;
    public String imei = Constant.deviceId;
    public int deviceType = 1;
    public String versionName = Build.VERSION.RELEASE;
    public String model = Build.MODEL;
    public int sdkVersion = Build.VERSION.SDK_INT;
    public String manufacturer = Build.MANUFACTURER;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetArticleList", Http.scApiUrl);
        return new Request.Builder()
                .url(Http.scApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    /**
     * Returns parseJson's result unchanged, because the status check happens in onResponse.
     */
    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("act", "getArticleList");
        JSONObject data = new JSONObject();
        // Unlike the fields below, the page goes in as a JSON number: pageIndex 2 gives "page":2,
        // while appVersion and the like are strings.
        data.put("page", pageIndex);
        data.put("appVersion", String.valueOf(appVersionCode));
        data.put("imei", imei);
        data.put("deviceType", String.valueOf(deviceType));
        data.put("version", osVersion);
        data.put("createTime", String.valueOf(createTime));
        // A null or empty channel leaves the key out altogether rather than sending an empty
        // value.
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

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // fastjson's getIntValue reads a missing "status" as 0, so only an explicit non-zero
            // status reaches onError.
            if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError(result.getString("message"));
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
