/*
 * Loads one page of a collection as a JSON array from Http.allSourcesUrl, with repoId appended as
 * a path segment and start and size sent as query parameters. The array goes to onSuccess, and a
 * failed parse goes to onError.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetShareRepoRequest extends BaseRequest<JSONArray> {

    public int repoId;
    public int start;
    public int size;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("GetShareRepo", url);
        // No method is set, so the builder defaults to GET.
        return new Request.Builder()
                .url(url)
                .build();
    }

    public JSONArray parseResponse(Response response) throws IOException {
        // jsonArray stays null if reading or parsing throws, because the exception is discarded;
        // onResponse then reports the generic error.
        JSONArray jsonArray = null;
        try {
            jsonArray = JSONArray.parseArray(response.body().string());
        } catch (Exception e) {

        }
        return jsonArray;

    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.allSourcesUrl);

        builder.appendPath(String.valueOf(repoId));
        // start and size are always added, so unset fields go out as 0.
        builder.addParam("start", start);
        builder.addParam("size", size);

        return builder.build();
    }

    @Override
    public void onFailure(Call call, IOException t) {
        super.onFailure(call, t);
        onError("网络连接失败");
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONArray data = parseResponse(response);
        if (data != null) {
            onSuccess(data);
        } else {
            onError("网络错误请重试");
        }
    }
}
