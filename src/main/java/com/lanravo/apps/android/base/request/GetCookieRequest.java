/*
 * Sends a GET to a caller-given URL, optionally carrying a Cookie header, and hands the Set-Cookie
 * values of the reply to the caller. The response body is never read; only the headers decide
 * success.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetCookieRequest extends BaseRequest<JSONObject> {

    public String url;

    public String cookie;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetCookie : " + url);
        // A null cookie sends no Cookie header at all; any other value, even an empty string, is
        // sent as the header.
        return cookie == null ? new Request.Builder()
                .url(url)
                .get()
                .build()
                : new Request.Builder()
                .url(url)
                .header("Cookie", cookie)
                .get()
                .build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // OkHttp matches header names without regard to case, and each Set-Cookie line comes back
        // as a separate list entry.
        List<String> list = response.headers("set-cookie");
        // A reply with no Set-Cookie header counts as a failure whatever its HTTP status.
        if (list == null || list.isEmpty()) {
            onError("连接服务器失败请重试");
        } else {
            onSuccess(list);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
