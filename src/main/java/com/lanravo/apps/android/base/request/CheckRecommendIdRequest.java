/*
 * Checks a short id against a union id by POSTing a JSON body with act "checkShortId" to the login
 * endpoint that CheckUnionIdRequest also uses. Callers set unionId and shortId before the request
 * is built, because buildBody reads them at that moment. Any non-null parsed object goes to
 * onSuccess with no status check. A null parse, a thrown exception and a transport failure each
 * end in onError with a fixed message.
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

/**
 * 验证推荐id
 */

public class CheckRecommendIdRequest extends BaseRequest<JSONObject> {

    public String unionId;
    public String shortId;


    @Override
    public Request buildRequest() {
        LogUtils.log("CheckRecommendId", Http.taokeLoginUrl);
        return new Request.Builder()
                .url(Http.taokeLoginUrl)
                .post(RequestBody.create(MediaType.parse("application/json"),
                        EncryptUtils.ec(buildBody(), EncryptUtils.getKey())
                ))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            final JSONObject json = parseResponse(response);
            if (json != null) {
                onSuccess(json);
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("act", "checkShortId");

        json.put("unionId", unionId);
        json.put("shortId", shortId);

        return json.toJSONString();
    }
}
