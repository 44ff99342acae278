/*
 * Posts the becomeAgentBuyUser action for a unionId, encrypted, to Http.incomeNothingUrl and
 * reports the parsed reply.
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

public class BecomeAgentRequest extends BaseRequest<JSONObject> {

    public String unionId;

    @Override
    public Request buildRequest() {
        LogUtils.log("BecomeAgent", Http.incomeNothingUrl);
        return new Request.Builder()
                .url(Http.incomeNothingUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(),EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response,true);
    }

    /**
     * Wraps unionId in a nested data object beside the act key.
     */
    private String buildBody() {
        JSONObject params = new JSONObject();
        params.put("act", "becomeAgentBuyUser");

        JSONObject paramsData = new JSONObject();
        paramsData.put("unionId", unionId);
        params.put("data", paramsData);

        return params.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // Success depends only on parsing yielding an object; the status field is not checked
            // here, so a reply with a non-zero status still reaches onSuccess and the caller must
            // inspect it.
            if (result != null) {
                onSuccess(result);
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception ignore) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures get a fixed message; the IOException itself is not passed on.
        onError("网络连接失败");
    }
}
