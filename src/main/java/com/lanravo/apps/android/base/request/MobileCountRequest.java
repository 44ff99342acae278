package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One count event: its parameters posted as a JSON object to the count endpoint. Nobody waits for
 * the answer.
 */
public class MobileCountRequest extends BaseRequest<JSONObject> {

    public final Map<String, String> parameters = new LinkedHashMap<>();

    @Override
    public Request buildRequest() {
        LogUtils.log("MobileCount", Http.mobileCountUrl);
        return new Request.Builder()
                .url(Http.mobileCountUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, JSON.toJSONString(parameters)))
                .build();
    }
}
