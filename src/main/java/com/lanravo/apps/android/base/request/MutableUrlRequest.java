package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs whatever url the caller sets and hands back the answer's JSON as it is: the caller reads
 * the keys (and any error keys) itself.
 */
public class MutableUrlRequest extends BaseRequest<JSONObject> {

    public String url;

    @Override
    public Request buildRequest() {
        LogUtils.log("MutableUrl", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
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
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
