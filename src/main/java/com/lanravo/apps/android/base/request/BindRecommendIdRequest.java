/*
 * Binds a numeric short ID to a unionId through the bindShortId action, posted encrypted to
 * Http.taokeLoginUrl with an application/json media type; any non-null parsed reply counts as
 * success.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BindRecommendIdRequest extends BaseRequest<JSONObject> {

    public String unionId;
    public String shortId;

    @Override
    public Request buildRequest() {
        LogUtils.log("BindRecommendId", Http.taokeLoginUrl);
        return new Request.Builder()
                .url(Http.taokeLoginUrl)
                .post(RequestBody.create(MediaType.parse("application/json"), EncryptUtils.ec(buildBody(),EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response,true);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);

            // The status field is not inspected, so the caller receives the full reply and must
            // check it.
            if (result!= null) {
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
        onError("网络连接失败");
    }

    private String buildBody(){
        JSONObject root = new JSONObject();
        // Unlike most of these requests, the fields sit at the top level of the body with no
        // nested data or param object.
        root.put("act", "bindShortId");
        root.put("unionId", unionId);
        // shortId is parsed here, so buildRequest throws NumberFormatException for a null or
        // non-numeric value before any network call; "1024" is sent as the JSON number 1024, not a
        // string.
        root.put("shortId", Integer.parseInt(shortId));
        return root.toJSONString();
    }
}
