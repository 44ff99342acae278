/*
 * Requests search suggestions for keyword from Constant.baseUrl + "/sug?code=utf-8".
 * JSONUtils.pickItems walks the reply's "result" array through the picker below, and its result
 * goes to onSuccess. The base URL already carries a query string. Whatever the boolean arguments
 * to UrlBuilder do is decided inside UrlBuilder. A null parse, and any exception while picking or
 * inside onSuccess, both end in the same generic onError.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.JSONUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetSuggestListRequest extends BaseRequest<JSONObject> {

    public String keyword;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("GetSuggestList", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Constant.baseUrl + "/sug?code=utf-8", false);

        builder.addParam("q", keyword, true);

        return builder.build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject data = parseResponse(response);
        if (data != null) {
            try {
                // each entry of "result" is an array whose first element is the suggested keyword
                onSuccess(JSONUtils.pickItems(data.getJSONArray("result"), new JSONUtils.IItemPicker() {
                    @Override
                    public Object pick(JSONArray array,  int index) {
                        // extractKeyword throws when an entry is not an array or is empty, and the
                        // surrounding catch turns that into onError.
                        return extractKeyword(array, index);
                    }

                    public String extractKeyword(JSONArray array, int index) {
                        return array.getJSONArray(index).getString(0);
                    }

                    @Override
                    public void onPicked(Object item, JSONArray array) {
                        // The cast to String matches what extractKeyword returns from pick.
                        acceptItem((String) item, array);
                    }

                    public void acceptItem(String item, JSONArray array){ }

                }));

                // This is reached only if picking and onSuccess both completed without
                // throwing. It skips the error notification.
                return;
            } catch (Exception e) {
            }
        }
        // Reached when parsing gave null or when anything inside the try threw.
        onError("网络错误请重试");
    }

    @Override
    public void onFailure(Call call, IOException t) {
        super.onFailure(call, t);
        onError("网络连接失败");
    }
}
