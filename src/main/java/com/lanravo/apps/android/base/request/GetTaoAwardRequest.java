/*
 * Posts a plain JSON body with unionId, goodsId and scoreType to Http.front2finishUrl, sent as-is
 * rather than through EncryptUtils. On status 0 the whole reply goes to onSuccess; otherwise the
 * server's "msg" text goes to onError.
 */
package com.lanravo.apps.android.base.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GetTaoAwardRequest extends BaseRequest<JSONObject> {

    public String unionId;
    public String goodsId;
    public String scoreType;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetTaoAward", Http.front2finishUrl);
        return new Request.Builder()
                .url(Http.front2finishUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, buildRequestBody()))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildRequestBody() {
        JSONObject requestObj = new JSONObject();
        requestObj.put("unionId", unionId);
        requestObj.put("goodsId", goodsId);
        // A null or empty scoreType falls back to the literal "73"; any other value is sent
        // unchanged.
        requestObj.put("scoreType", TextUtils.isEmpty(scoreType) ? "73" : scoreType);
        return requestObj.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject data = parseResponse(response);
        if (data != null) {
            if (data.getIntValue("status") == 0) {
                onSuccess(data);
            } else {
                // This request reads "msg", while the SMS request reads "message"; if the field is
                // missing, onError gets null.
                onError(data.getString("msg"));
            }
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
