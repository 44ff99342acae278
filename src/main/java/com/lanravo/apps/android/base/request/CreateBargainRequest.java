/*
 * Starts a bargain for a goods item by POSTing an act "create" body, with mode, unionId and
 * goodsId under data. It uses the same bargain endpoint and EncryptUtils.ec wrapping as the other
 * bargain requests. A status-0 reply goes to onSuccess whole; any other status reports the
 * server's message, and a null parse reports a fixed text. Exceptions from parsing are not caught
 * here and leave onResponse.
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

/**
 * 创建砍价活动
 */

public class CreateBargainRequest extends BaseRequest<JSONObject> {

    public int mode;
    public String unionId;
    public String goodsId;

    @Override
    public Request buildRequest() {
        LogUtils.log("CancelBargain", Http.bargainApiUrl);
        return new Request.Builder()
                .url(Http.bargainApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response,true);
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("act", "create");
        JSONObject dataJson = new JSONObject();
        // mode is an int, so it is written as a JSON number, while unionId and goodsId are written
        // as strings, or omitted when null.
        dataJson.put("mode",mode);
        dataJson.put("unionId",unionId);
        dataJson.put("goodsId",goodsId);
        json.put("data", dataJson);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        final JSONObject json = parseResponse(response);
        if (json != null) {
            if (json.getIntValue("status")==0){
                onSuccess(json);
            }else {
                // When the reply has no message key, getString gives null and that null is what
                // onError receives.
                onError(json.getString("message"));
            }
        } else {
            onError("连接服务器失败");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
