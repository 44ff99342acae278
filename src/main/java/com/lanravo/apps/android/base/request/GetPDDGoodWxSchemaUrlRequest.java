/*
 * Posts plain, unencrypted JSON to Constant.baseUrl plus a fixed coupon URL-change path, and
 * returns a single URL string to the caller. buildJsonBody always includes goodsId and adds
 * cpsSign, pid and duoduoType only when they are non-empty. parseResponse pulls result.url out of
 * a reply whose success flag is true and returns null otherwise. onResponse treats a null or empty
 * URL as failure.
 */
package com.lanravo.apps.android.base.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GetPDDGoodWxSchemaUrlRequest extends BaseRequest<String> {

    public String goodsId;

    public String cpsSign;

    public String pid;

    public String duoduoType;

    @Override
    public Request buildRequest() {
        // The same concatenated URL is built again for the request below, so both expressions must
        // change together.
        LogUtils.log("GetPDDGoodWxSchemaUrl", Constant.baseUrl + "/api/jinbao/utils/coupon/url/change");
        return new Request.Builder()
                .url(Constant.baseUrl + "/api/jinbao/utils/coupon/url/change")
                .post(RequestBody.create(MediaType.parse("application/json"), buildJsonBody()))
                .build();
    }

    public String parseResponse(Response response) throws IOException {
        String url = null;
        JSONObject json = parseJson(response);
        // With fastjson, a missing success key reads as false, so the reply is rejected.
        if (json != null && json.getBooleanValue("success")) {
            JSONObject result = json.getJSONObject("result");
            if (result != null && result.containsKey("url")) {
                url = result.getString("url");
            }
        }
        // Null unless the reply had success true, a result object and a url key; a url key holding
        // null also gives null.
        return url;
    }

    private String buildJsonBody() {
        JSONObject json = new JSONObject();
        json.put("goodsId", goodsId);
        // Each optional field is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(cpsSign)) {
            json.put("cpsSign", cpsSign);
        }
        if (!TextUtils.isEmpty(pid)) {
            json.put("pid", pid);
        }
        if (!TextUtils.isEmpty(duoduoType)) {
            json.put("duoduoType", duoduoType);
        }
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        String url = parseResponse(response);
        // An empty string from the server counts as failure, the same as null.
        if (!TextUtils.isEmpty(url)) {
            onSuccess(url);
        } else {
            onError("连接服务器失败");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
