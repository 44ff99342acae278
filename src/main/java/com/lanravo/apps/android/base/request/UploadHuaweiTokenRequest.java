/*
 * Posts a JSON object with act "uploadHuaweiToken", the mobile and the token to the login
 * endpoint, with the action named in act rather than in the URL.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Hands the Huawei push token of this device to the server for the user. Success delivers the
 * client id the server keeps for it.
 */
public class UploadHuaweiTokenRequest extends BaseRequest<JSONObject> {

    public String mobile;
    public String token;

    @Override
    public Request buildRequest() {
        LogUtils.log("UploadHuaweiToken", Http.taokeLoginUrl);
        // A null mobile or token drops out of the serialized body under fastjson's default
        // settings.
        JSONObject json = new JSONObject();
        json.put("act", "uploadHuaweiToken");
        json.put("mobile", mobile);
        json.put("token", token);
        return new Request.Builder()
                .url(Http.taokeLoginUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, json.toJSONString()))
                .build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject json = parseResponse(response);
            if (json.getIntValue("status") == 0) {
                // "d" is read with getString, so onSuccess receives it as a string; a missing
                // status reads as 0, and a null envelope or any exception ends in the generic
                // retry text.
                onSuccess(json.getString("d"));
            } else {
                onError(json.getString("message"));
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
