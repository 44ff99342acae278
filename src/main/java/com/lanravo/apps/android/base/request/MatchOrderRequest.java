package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Looks an order number up through the encrypted marketing endpoint ("matchOrder"). The searched
 * number is handed back first with the reply, and the reply goes on whatever its status: the
 * caller tells a found order from an invalid number by "status".
 */
public class MatchOrderRequest extends BaseRequest<JSONObject> {
    public String userId;
    public String orderNo;
    public String matchNo;

    @Override
    public Request buildRequest() {
        tag = orderNo;
        LogUtils.log("MatchOrder", Http.marketingSecurityUrl);
        return new Request.Builder()
                .url(Http.marketingSecurityUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildJsonBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    private String buildJsonBody() {
        JSONObject json = new JSONObject();
        json.put("act", "matchOrder");
        JSONObject param = new JSONObject();
        param.put("unionId", userId);
        param.put("orderNo", orderNo);
        param.put("matchNo", matchNo);
        json.put("param", param);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject result;
        try {
            result = parseResponse(response);
        } catch (Exception e) {
            onError("网络错误请重试");
            return;
        }
        if (result == null) {
            onError("网络错误请重试");
        } else {
            onSuccess(result);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
