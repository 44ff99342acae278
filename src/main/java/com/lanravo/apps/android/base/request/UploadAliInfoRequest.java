/*
 * Posts the Baichuan session fields as a flat JSON object to the Taobao authorization callback
 * endpoint and hands the whole envelope to onSuccess when status is 0.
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
 * Hands the Taobao session of a finished Baichuan login to the server, which binds that Taobao
 * account to userId. The fields are the session's, under the same names.
 */
public class UploadAliInfoRequest extends BaseRequest<JSONObject> {

    public String userId;
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String topAccessToken;
    public String topAuthCode;
    public String topExpireTime;
    public String aliUserId;

    @Override
    public Request buildRequest() {
        LogUtils.log("UploadAliInfo", Http.taoAuthorBaichuanCallbackUrl);
        return new Request.Builder()
                .url(Http.taoAuthorBaichuanCallbackUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, buildBody()))
                .build();
    }

    /**
     * userId goes out under the key "id"; the other keys match the field names, and null fields
     * are left out by fastjson's default serialization.
     */
    private String buildBody() {
        JSONObject params = new JSONObject();
        params.put("id", userId);
        params.put("nick", nick);
        params.put("avatarUrl", avatarUrl);
        params.put("openId", openId);
        params.put("openSid", openSid);
        params.put("topAccessToken", topAccessToken);
        params.put("topAuthCode", topAuthCode);
        params.put("topExpireTime", topExpireTime);
        params.put("aliUserId", aliUserId);
        return params.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // A null parse result gets its own message here, before the status check could throw
            // on it.
            if (result == null) {
                onError("连接服务器失败请重试");
            } else if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError(result.getString("message"));
            }
        } catch (Exception e) {
            // Any exception from parsing, or one thrown by onSuccess or onError inside the try,
            // ends as the generic retry text.
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
