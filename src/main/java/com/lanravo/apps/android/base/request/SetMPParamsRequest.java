package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Hands the parameters of a mini-program page to the server, which keeps them and answers the
 * link that opens the page with them. The body is {"params": params}; on status 0 the link is "d"
 * of the answer.
 */
public class SetMPParamsRequest extends BaseRequest<String> {

    /**
     * The parameters as they are sent; a value put with encode true is URL-encoded (UTF-8).
     */
    public final JSONObject params = new JSONObject();

    public SetMPParamsRequest put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public SetMPParamsRequest put(String key, Object value, boolean encode) {
        if (encode && value != null) {
            try {
                params.put(key, URLEncoder.encode(String.valueOf(value), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                params.put(key, value);
            }
        } else {
            params.put(key, value);
        }
        return this;
    }

    @Override
    public Request buildRequest() {
        LogUtils.log("SetMPParams", Http.setMpParamsUrl);
        JSONObject body = new JSONObject();
        body.put("params", params);
        return new Request.Builder()
                .url(Http.setMpParamsUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, body.toJSONString()))
                .build();
    }

    @Override
    public String parseResponse(Response response) throws IOException {
        JSONObject result = parseJson(response);
        if (result == null) {
            throw new IOException("连接服务器失败");
        }
        if (result.getIntValue("status") != 0) {
            throw new IOException(result.getString("message"));
        }
        return result.getString("d");
    }

    @Override
    public void onResponse(Response response) throws IOException {
        String url;
        try {
            url = parseResponse(response);
        } catch (Exception e) {
            onError(e.getMessage() == null ? "网络错误请重试" : e.getMessage());
            return;
        }
        if (url == null || url.length() == 0) {
            onError("获取分享链接失败");
        } else {
            onSuccess(url);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
