/*
 * Performs one bargain cut by POSTing an act "bargain" body, with mode, bargainId, unionId and
 * scanUnionId under data, to the bargain API. Any non-null parsed reply goes to onSuccess whatever
 * its status, so the caller must read status itself. A null parse gives a fixed error, and
 * exceptions from parsing propagate out of onResponse.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.EncryptUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 砍价
 */

public class DoBargainRequest extends BaseRequest<JSONObject> {

    public int mode;
    public String scanUnionId;
    public String unionId;
    public String bargainId;

    @Override
    public Request buildRequest() {
        return new Request.Builder()
                .url(Http.bargainApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("act", "bargain");
        JSONObject dataJson = new JSONObject();
        dataJson.put("mode", mode);
        dataJson.put("bargainId", bargainId);
        dataJson.put("unionId", unionId);
        // A null unionId or scanUnionId is left out of the JSON text, since fastjson omits nulls
        // by default.
        dataJson.put("scanUnionId", scanUnionId);
        json.put("data",dataJson);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        final JSONObject json = parseResponse(response);
        if (json != null) {
            onSuccess(json);
        } else {
            onError("连接服务器失败");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
