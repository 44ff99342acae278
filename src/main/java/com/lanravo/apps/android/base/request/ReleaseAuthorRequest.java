/*
 * Sends a GET to the release-authorisation endpoint with unionId as a query parameter and turns
 * the JSON reply into success or an error text. Unlike the POST requests here, nothing is encoded
 * by EncryptUtils, and parsing is left to the base parseResponse.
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
 * Asks the server to drop the Taobao authorisation it keeps for unionId.
 */
public class ReleaseAuthorRequest extends BaseRequest<JSONObject> {

    public String unionId;

    @Override
    public Request buildRequest() {
        // The url is built once, so the logged url and the requested url are the same string.
        String url = buildUrl();
        LogUtils.log("ReleaseAuthor", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.releaseAuthorUrl);
        // unionId is the only parameter; how its value is escaped is up to UrlBuilder.
        builder.addParam("unionId", unionId);
        return builder.build();
    }

    /**
     * A null reply gives the server-failure text, status 0 succeeds, and any other status hands on
     * "message". An exception gives the network-error text.
     */
    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            if (result == null) {
                onError("连接服务器失败请重试");
            } else if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError(result.getString("message"));
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    /**
     * Runs the base onFailure before the connection-failed text.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
