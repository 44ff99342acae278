/*
 * Fetches service.json from Constant.baseUrl with a fixed User-Agent header and hands the parsed
 * object to onSuccess unchanged, with no status check.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetServiceMoveRequest extends BaseRequest<JSONObject> {

    @Override
    public Request buildRequest() {
        LogUtils.log("GetServiceMoveRequest", Constant.baseUrl + "/service.json");
        return new Request.Builder()
                .header("User-Agent", "MMMIOS")
                .url(Constant.baseUrl + "/service.json")
                .get()
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    @Override
    public void onResponse(Response response) throws IOException {

        // The try block turns a parse exception, or one thrown from onSuccess itself, into onError
        // with the generic message instead of letting it escape the callback.
        try {
            JSONObject data = parseResponse(response);
            if (data != null) {
                onSuccess(data);
            } else {
                // A null parse result counts as a failed server connection, not a network error.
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
