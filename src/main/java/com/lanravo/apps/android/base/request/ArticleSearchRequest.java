/*
 * Sends an article search as a GET whose query carries the keyword, page, user id and the app's
 * version code. When status is 0, only the answer's inner "data" object goes to onSuccess. Callers
 * set keyword, page and uid before sending, because buildRequest reads them only then. Any other
 * status reports the server's "message", an exception during parsing reports a fixed network-error
 * text, and a transport failure reports a connection-failure text.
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

/**
 * One page of the articles matching a keyword, from the server's article search. On success only
 * the answer's "data" object (its "aList") is passed on.
 */
public class ArticleSearchRequest extends BaseRequest<JSONObject> {

    public String keyword;
    public int page;
    public String uid;

    @Override
    public Request buildRequest() {
        // Only keyword is added with the extra true flag; page and the version code go in as
        // numbers, in this order.
        UrlBuilder builder = new UrlBuilder(Http.articleSearchUrl);
        builder.addParam("keyword", keyword, true);
        builder.addParam("page", page);
        builder.addParam("uid", uid);
        builder.addParam("appVersion", Constant.versionCode);
        String url = builder.build();
        LogUtils.log("ArticleSearch", url);
        return new Request.Builder()
                .url(url)
                .build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // If parseResponse returned null, this call would throw, and the catch would report
            // the network-error text.
            JSONObject data = result.getJSONObject("data");
            if (result.getIntValue("status") == 0 && data != null) {
                onSuccess(data);
            } else {
                onError(result.getString("message"));
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
