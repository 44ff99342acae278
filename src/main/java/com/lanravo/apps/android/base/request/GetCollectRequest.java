/*
 * POSTs {"uid", "act":"collect"} as plain JSON to Http.collectDataUrl and passes the whole parsed
 * answer to onSuccess when status is 0. A non-zero status gives a fixed server-failure text,
 * exceptions a network-error text, and transport failures a connection-failure text.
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
 * Fetches the user's collected products. Body shape: {"uid":..., "act":"collect"}; the answer's
 * "data" array holds one {"tid":..., "data":{"data":..., "RecordTime":...}} per product, as
 * AddCollectRequest stored it.
 */
public class GetCollectRequest extends BaseRequest<JSONObject> {

    /**
     * This field is read when buildRequest runs; with fastjson's default serialization, a null
     * userId leaves the "uid" key out of the body.
     */
    public String userId;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetCollect", Http.collectDataUrl);
        return new Request.Builder()
                .url(Http.collectDataUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, buildBody()))
                .build();
    }

    private String buildBody() {
        JSONObject params = new JSONObject();
        params.put("uid", userId);
        params.put("act", "collect");
        return params.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // fastjson's getIntValue turns a missing "status" into 0, so such an answer counts as
            // success.
            if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception ignore) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
