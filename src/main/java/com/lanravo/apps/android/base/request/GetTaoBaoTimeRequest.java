/*
 * Fetches the server timestamp from the mtop.common.getTimestamp API under Constant.baseUrl and
 * delivers the Long found at data.t to onSuccess.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetTaoBaoTimeRequest extends BaseRequest<JSONObject> {

    @Override
    public Request buildRequest() {
        // Nothing is logged and no method is set, so the builder defaults to GET.
        return new Request.Builder()
                .url(Constant.baseUrl + "/rest/api3.do?api=mtop.common.getTimestamp")
                .build();

    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject data = parseResponse(response);
        if (data != null) {
            data = data.getJSONObject("data");
            if (data != null) {
                // getLong yields null when "t" is absent, so a reply without it falls through to
                // onError instead of delivering 0.
                Long time = data.getLong("t");
                if (time != null){
                    onSuccess(time);
                    return;
                }
            }
        }
        // Shared exit for a null parse, a missing "data" object or a missing "t".
        onError("连接服务器失败请重试");
    }

    @Override
    public void onFailure(Call call, IOException t) {
        super.onFailure(call, t);
        onError("网络连接失败");
    }
}
