/*
 * Removes all of a user's collected articles by POSTing plain JSON with uid and act "collect" to
 * the delete-all endpoint. Unlike the collect and bargain requests, the body is sent as is, with
 * Http.ContentType.jsonType, and not through EncryptUtils.ec. A status of 0 returns the whole
 * reply. A null parse throws on getIntValue, and the catch turns that into the network-error
 * message.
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
 * 删除用户所有收藏文章
 */

public class DelAllCollectRequest extends BaseRequest<JSONObject> {

    public String uid;

    @Override
    public Request buildRequest() {
        LogUtils.log("DelCollect", Http.deleteAllCollectUrl);
        return new Request.Builder()
                .url(Http.deleteAllCollectUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, buildBody()))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        // A null uid is left out of the JSON text, so the body then holds only act.
        json.put("uid", uid);
        json.put("act", "collect");
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            final JSONObject result = parseResponse(response);
            if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception ex) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
