/*
 * Fetches the JSON object at Http.tqgDistributeUrl with a plain GET and passes it whole to
 * onSuccess, without checking any status field.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetTQGProductDistributeRequest extends BaseRequest<JSONObject> {

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("GetTQGProductDistribute", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildUrl() {
        // The URL takes no parameters and is returned as configured.
        return Http.tqgDistributeUrl;
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject data = parseResponse(response);
        if (data != null) {
            onSuccess(data);
        } else {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException t) {
        // Transport failures go straight to onError here, without the base onFailure handling.
        onError("网络连接失败");
    }
}
