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
 * Sets an item's recommend flag and reports the requested value on success.
 */
public class UpdateRecommendRequest extends BaseRequest<Boolean> {

    public String itemId;
    public boolean recommend;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("UpdateRecommend", url);

        return new Request.Builder()
                .url(url)
                .header("User-Agent", "mmmios")
                .build();
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.apiUrl);
        builder.addParam("act", "updateInfo");
        builder.addParam("id", itemId);
        builder.addParam("recommend", recommend);
        return builder.build();
    }

    /**
     * Only status 0 counts as success; null JSON or a missing status gives false.
     */
    public Boolean isSuccess(Response response) throws IOException {
        JSONObject jo = parseJson(response);
        if (jo != null && jo.containsKey("status")) {
            return jo.getIntValue("status") == 0;
        }
        return false;
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // Any exception while parsing or notifying becomes the connection-failure error.
        try {
            if (isSuccess(response)) {
                // Reports the value that was sent, not one read from the response.
                onSuccess(recommend);
            } else {
                onError("网络错误请重试");
            }
        } catch (Exception e) {
            onError("网络连接失败");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
