/*
 * Fetches one page of member income records with a GET whose path holds the user id and page
 * number. An optional type query parameter narrows the request. On status 0, onResponse wraps the
 * d array with the page number it asked for and passes that object to the caller. Parse failures
 * and bad statuses end in separate error messages.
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

public class GetMemberIncomesRequest extends BaseRequest<JSONObject> {
    public String userId;

    public int pageNum;

    public String type;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("GetMemberIncomes", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.memberIncomesUrl);
        // Appended as path segments in this order: for userId u1 and pageNum 3, the segments are
        // u1 then 3.
        builder.addPath(userId);
        builder.addPath(String.valueOf(pageNum));
        // A null type leaves the parameter out.
        if (type != null) {
            builder.addParam("type", type);
        }
        return builder.build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // A null parse result throws here and lands in the catch below; with fastjson, a
            // missing status reads as 0.
            if (result.getIntValue("status") == 0) {
                // Echoes the requested page number next to the records so the caller can tell
                // which page arrived; a missing d key gives a null dataArr, not an error.
                JSONObject data = new JSONObject();
                data.put("pageNum", pageNum);
                data.put("dataArr", result.getJSONArray("d"));
                onSuccess(data);
            } else {
                onError("连接服务器失败请重试");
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
