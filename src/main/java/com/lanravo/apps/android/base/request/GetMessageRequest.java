/*
 * Fetches one page of the message center over GET, with the page number in the path and the union
 * id, channel, device type and app version code as query parameters. Unlike the other requests
 * here, parseResponse reads the body itself instead of calling parseJson. onResponse passes
 * whatever parses straight to the caller.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetMessageRequest extends BaseRequest<JSONObject> {

    public String unionId;

    public String channel;

    public int pageNum;

    public int deviceType = 1;

    public int appVersionCode = Constant.versionCode;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("GetMessage", url);
        return new Request.Builder()
                .url(url)
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        // Reads the raw body string directly, bypassing parseJson, and wraps any failure,
        // including malformed JSON, in an IOException.
        try {
            return JSONObject.parseObject(response.body().string());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.messageCenterUrl);
        // The page number goes in the path, not in the query.
        builder.addPath(String.valueOf(pageNum));
        builder.addParam("unionId", unionId);
        builder.addParam("channel", channel);
        builder.addParam("deviceType", deviceType);
        builder.addParam("appVersion", appVersionCode);
        return builder.build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // No status field is checked, so a server-side error reply that parses is still
            // delivered as success.
            onSuccess(result);
        } catch (Exception e) {
            // Catches the IOException from parseResponse as well as anything else, so a bad body
            // reports the network error message.
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
