/*
 * Builds an unencrypted JSON POST that records a collect action for a user at Http.addCollectUrl,
 * and maps the reply onto the BaseRequest callbacks: status 0 passes the whole parsed object to
 * onSuccess, while any other status, a parse exception or a transport failure each end in onError
 * with a fixed message.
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

public class AddCollectRequest extends BaseRequest<JSONObject> {

    public String data;
    public String userId;
    /**
     * Sent as its decimal string rather than a JSON number.
     */
    public long recordTime;

    @Override
    public Request buildRequest() {
        LogUtils.log("AddCollect", Http.addCollectUrl);
        return new Request.Builder()
                .url(Http.addCollectUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, buildBody()))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    /**
     * For userId u1, data d and recordTime 1500 the body holds uid u1, act collect and a nested
     * data object with data d and RecordTime "1500".
     */
    private String buildBody() {
        JSONObject params = new JSONObject();
        params.put("uid", userId);
        params.put("act", "collect");

        JSONObject paramsData = new JSONObject();
        paramsData.put("data", data);
        paramsData.put("RecordTime", String.valueOf(recordTime));
        params.put("data", paramsData);
        return params.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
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
