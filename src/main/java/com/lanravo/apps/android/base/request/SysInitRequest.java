/*
 * Posts the user's session and install details as one flat JSON object to the start-up
 * configuration endpoint and hands the envelope's "d" object to onSuccess. Callers fill the public
 * fields before the request runs, since buildRequest reads them then; the answer or failure later
 * arrives through onResponse or onFailure.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the server for the app's start-up configuration. Success delivers the envelope's "d".
 */
public class SysInitRequest extends BaseRequest<JSONObject> {

    public int level;
    public long loginTime;
    public String mobile;
    public String sessionId;
    public String nickname;
    public long firstInstallTime;
    public String clientInfo;
    public String pddVersion;

    @Override
    public Request buildRequest() {
        LogUtils.log("SysInit", Http.sysinitUrl);
        return new Request.Builder()
                .url(Http.sysinitUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, buildBody()))
                .build();
    }

    /**
     * fastjson leaves null values out of toJSONString by default, so unset String fields are
     * absent from the body, while the numeric fields are always sent, as 0 when never set.
     */
    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("level", level);
        json.put("loginTime", loginTime);
        json.put("mobile", mobile);
        json.put("sessionId", sessionId);
        json.put("nickname", nickname);
        json.put("firstInstallTime", firstInstallTime);
        json.put("clientInfo", clientInfo);
        json.put("pddVersion", pddVersion);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject json = parseResponse(response);
            // getIntValue yields 0 for a missing status, so an envelope without one counts as
            // success; a null envelope throws a NullPointerException here, which the catch turns
            // into the generic retry text.
            if (json.getIntValue("status") == 0) {
                onSuccess(json.getJSONObject("d"));
            } else {
                onError(json.getString("message"));
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
