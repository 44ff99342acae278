package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the server's time; it also tells whether the current host answers. The attempt count is
 * handed back first to the observer, with the time in milliseconds.
 */
public class SystemTimeRequest extends BaseRequest<JSONObject> {

    public int attemptCount;

    @Override
    public Request buildRequest() {
        tag = attemptCount;
        LogUtils.log("SystemTime", Http.sysTimeUrl);
        return new Request.Builder()
                .url(Http.sysTimeUrl)
                .get()
                .build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject json = parseResponse(response);
            if (json.getIntValue("status") == 0) {
                onSuccess(json.getLong("d"));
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
