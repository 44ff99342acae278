/*
 * POSTs an EncryptUtils.ec-encoded body to Http.bargainApiUrl and delivers the answer's "d"
 * object. onResponse splits the outcomes three ways. A parse exception or a null parse gives a
 * fixed text, a non-zero status or missing "d" gives the server's "message", and only status 0
 * with a "d" succeeds.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 砍价详情: the bargain uuid of mode, with its cut info ("bargain") and the friends' helps
 * ("history"). The body is {"act":"detail","data":{"mode","bargainId"}} in the app's encoding; on
 * status 0 the answer's "d" is delivered.
 */
public class GetBargainDetailRequest extends BaseRequest<JSONObject> {

    /**
     * mode goes under "mode" and uuid under "bargainId", and both are read when buildRequest runs.
     */
    public int mode;
    public String uuid;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetBargainDetail", Http.bargainApiUrl);
        return new Request.Builder()
                .url(Http.bargainApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    @Override
    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("act", "detail");
        JSONObject data = new JSONObject();
        data.put("mode", mode);
        data.put("bargainId", uuid);
        json.put("data", data);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject json;
        try {
            json = parseResponse(response);
        } catch (Exception e) {
            onError("网络错误请重试");
            // The return is required: json is not definitely assigned after the catch, and no
            // second callback must follow the error.
            return;
        }
        if (json == null) {
            onError("连接服务器失败");
        } else if (json.getIntValue("status") != 0 || json.getJSONObject("d") == null) {
            // For a status 0 answer without "d", the "message" may be absent, in which case
            // onError receives null.
            onError(json.getString("message"));
        } else {
            onSuccess(json.getJSONObject("d"));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The base class handling runs before the fixed connection-failure text is reported.
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
