/*
 * Posts userId and picUrl as a two-key JSON object, passing the whole envelope to onSuccess on
 * status 0 and the server's message to onError otherwise.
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
 * Has the server fetch the picture at picUrl and keep it as the head picture of userId. Body
 * shape: {"id":..., "url":...}.
 */
public class UploadHeadPicByUrlRequest extends BaseRequest<JSONObject> {

    public String userId;
    public String picUrl;

    @Override
    public Request buildRequest() {
        LogUtils.log("UploadHeadPicByUrl", Http.taokeUploadImageByUrl);
        return new Request.Builder()
                .url(Http.taokeUploadImageByUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, buildBody()))
                .build();
    }

    private String buildBody() {
        JSONObject params = new JSONObject();
        // The keys are "id" and "url", not the field names; a null field is left out of the
        // serialized body.
        params.put("id", userId);
        params.put("url", picUrl);
        return params.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // A null result, or any exception including one thrown by onSuccess inside the try,
            // becomes the generic retry text; a missing status reads as 0 and counts as success.
            if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError(result.getString("message"));
            }
        } catch (Exception ignore) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
