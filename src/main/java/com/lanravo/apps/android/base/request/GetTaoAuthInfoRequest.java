/*
 * Looks up authorisation details by appending authCode as a path segment to Http.taoAuthorInfoUrl.
 * It then fills a TaoAuthBean from the parsed JSON and passes the bean, not the raw object, to
 * onSuccess.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetTaoAuthInfoRequest extends BaseRequest<JSONObject> {

    public String authCode;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("GetTaoAuthInfo", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.taoAuthorInfoUrl);

        // authCode must be set before sending, since it forms the last path segment and is
        // appended without a check.
        builder.appendPath(authCode);

        return builder.build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject data = parseResponse(response);
        if (data != null) {
            // No status field is checked, so any non-null parse result is converted and
            // TaoAuthBean.fromJson decides what an error reply yields.
            TaoAuthBean bean = new TaoAuthBean();
            bean.fromJson(data);
            onSuccess(bean);
        } else {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException t) {
        super.onFailure(call, t);
        onError("网络连接失败");
    }
}
