/*
 * Sends a GET to the login endpoint with act=checkUnionId and the user, device and app details,
 * and hands back the parsed JSON. The device fields take their defaults from Constant and
 * android.os.Build when the object is created, so normally only uid and unionId need setting. A
 * non-null parse is passed on unchanged, which leaves reading the server's status to the caller.
 */
package com.lanravo.apps.android.base.request;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 验证unionId请求
 */

public class CheckUnionIdRequest extends BaseRequest<JSONObject> {

    public String uid;
    public String unionId;
    /**
     * deviceType 1 is the same value that CollectArticleRequest and CreateBargainLinkRequest put
     * in their bodies.
     */
    public int deviceType = 1;
    public int appVersion = Constant.versionCode;
    /**
     * version is the Android release string, while appVersion carries the app's own numeric
     * version code.
     */
    public String version = Build.VERSION.RELEASE;
    public String imei = Constant.deviceId;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("CheckUnionId", url);
        return new Request.Builder()
                .header("User-Agent", "MMMIOS")
                .url(url)
                .get()
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject json = parseResponse(response);
            if (json != null) {
                onSuccess(json);
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.taokeLoginUrl);
        // Each add pairs a parameter name with one of the fields above, so all seven values are
        // read when buildRequest runs, not when the object is created.
        builder
                .add("act", "checkUnionId")
                .add("uid", uid)
                .add("unionId", unionId)
                .add("deviceType", deviceType)
                .add("appVersion", appVersion)
                .add("version", version)
                .add("imei", imei);
        return builder.build();
    }
}
