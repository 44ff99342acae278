/*
 * Fetches a JSON object from Http.wxCustomerServiceUrl, with path appended when it is set, and on
 * status 0 passes its "d" member to onSuccess. parseResponse reads the raw body with fastjson
 * directly instead of the shared parseJson helper.
 */
package com.lanravo.apps.android.base.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetServiceRequest extends BaseRequest<JSONObject> {

    public String path;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("GetService", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        try {
            // Any failure while reading or parsing the body is rethrown as an IOException, which
            // the catch in onResponse turns into onError.
            return JSONObject.parseObject(response.body().string());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.wxCustomerServiceUrl);
        // A null or empty path leaves the base URL unchanged.
        if (!TextUtils.isEmpty(path)){
            builder.appendPath(path);
        }
        return builder.build();
    }

    @Override
    public void onResponse(Response response) throws IOException {

        try {
            JSONObject result = parseResponse(response);
            // If the body parses to null, this call throws and the catch reports the generic
            // network error; status 0 with no "d" member passes null to onSuccess.
            if (result.getIntValue("status")==0) {
                onSuccess(result.getJSONObject("d"));
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception ex){
            onError("网络错误请重试");
        }

    }

    @Override
    public void onFailure(Call call, IOException t) {
        onError("网络连接失败");
    }
}
