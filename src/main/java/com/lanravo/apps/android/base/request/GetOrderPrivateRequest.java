/*
 * Posts an encrypted request with act getOnlySelfVisible for a single union id to
 * Http.marketingSecurityUrl. buildJsonBody nests the union id under param, and buildRequest
 * encrypts that JSON with EncryptUtils.ec and EncryptUtils.getKey. On status 0 the whole reply
 * goes to the caller. Otherwise the server's own msg is shown when present, so error text can come
 * from the server.
 */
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

public class GetOrderPrivateRequest extends BaseRequest<JSONObject> {
    public String unionId;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetOrderPrivate", Http.marketingSecurityUrl);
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
        json.put("act", "getOnlySelfVisible");
        JSONObject param = new JSONObject();
        // unionId is the only parameter sent; a null value is not checked here.
        param.put("unionId", unionId);
        json.put("param", param);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // With fastjson, a missing status reads as 0, and that counts as success.
            if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                String msg = result.getString("msg");
                // Without a msg field, the status is appended to the fallback text: status 3 gives
                // 连接失败:3.
                onError(msg == null ? "连接失败:" + result.getIntValue("status") : msg);
            }
        } catch (Exception e) {
            // A null parse result throws at the status check and lands here, along with parse
            // errors.
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
