/*
 * Asks the server whether the user with unionId is subscribed, using a GET whose URL carries that
 * id under the lowercase key unionid. onResponse reports the data object's subscribe flag as a
 * boolean, and only when status is 0 and data is present. Every other outcome ends in one of the
 * fixed error messages.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 查询是否关注公众号请求
 */

public class CheckSubscribeRequest extends BaseRequest<JSONObject> {

    public String unionId;

    @Override
    public Request buildRequest() {
        LogUtils.log("CheckSubscribe", Http.checkSubscribeUrl);
        return new Request.Builder()
                .url(buildUrl())
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.checkSubscribeUrl);
        builder.add("unionid", unionId);
        return builder.build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject json = parseResponse(response);
            // fastjson's getIntValue reads a missing status as 0, so a reply without status still
            // passes this check. A null json throws here and is caught below as the network-error
            // message.
            if (json.getIntValue("status") == 0) {
                final JSONObject dataJson = json.getJSONObject("data");
                if (dataJson != null) {
                    onSuccess(dataJson.getBooleanValue("subscribe"));
                    return;
                }
            }
            // This is reached both for a non-zero status and for a status-0 reply without a data
            // object.
            onError("连接服务器失败请重试");
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }

}
