/*
 * Builds a flat JSON body from the item, coupon and user fields plus the app version, posts it,
 * and turns the answer into either a password string or an error text. parseResponse does the
 * envelope check and throws on any failure. onResponse maps that throw, or an empty password, to
 * onError, so onSuccess only ever sees a non-empty string.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the server for the Taobao password (口令) of an item's coupon link. Sends a plain JSON body;
 * on status 0 the password is "d" of the answer, anything else is an error with the server's
 * message.
 */
public class TaoPasswordRequest extends BaseRequest<String> {

    public String itemId;
    public String couponUrl;
    public String sessionId;
    public String mobile;
    public String nickname;
    public String goodsId;
    public String picUrl;
    public String channel;
    public String userId;
    public String userToken;

    @Override
    public Request buildRequest() {
        LogUtils.log("TaoPassword", Http.genTaoTokenUrl);
        return new Request.Builder()
                .url(Http.genTaoTokenUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, buildBody()))
                .build();
    }

    /**
     * Null fields drop out of the serialized body under fastjson's default settings; appVersion is
     * read from Constant each time the body is built, not when the request is constructed.
     */
    private String buildBody() {
        JSONObject params = new JSONObject();
        params.put("itemId", itemId);
        params.put("couponUrl", couponUrl);
        params.put("sessionId", sessionId);
        params.put("mobile", mobile);
        params.put("nickname", nickname);
        params.put("goodsId", goodsId);
        params.put("picUrl", picUrl);
        params.put("channel", channel);
        params.put("userId", userId);
        params.put("userToken", userToken);
        params.put("appVersion", Constant.versionName);
        return params.toJSONString();
    }

    @Override
    public String parseResponse(Response response) throws IOException {
        JSONObject result = parseJson(response);
        // A missing status reads as 0 and passes this check; a null result from parseJson throws
        // here instead, and onResponse reports that exception.
        if (result.getIntValue("status") != 0) {
            throw new IOException(result.getString("message"));
        }
        return result.getString("d");
    }

    @Override
    public void onResponse(Response response) throws IOException {
        String password;
        try {
            password = parseResponse(response);
        } catch (Exception e) {
            // The server's message becomes the error text; a non-zero status with no message
            // throws an IOException whose message is null, so the generic retry text is shown in
            // that case.
            onError(e.getMessage() == null ? "网络错误请重试" : e.getMessage());
            return;
        }
        if (password == null || password.length() == 0) {
            onError("生成口令失败");
        } else {
            onSuccess(password);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
