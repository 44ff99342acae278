/*
 * Posts a JSON command that asks the shared API endpoint for monthly detail records for one
 * unionId, and routes the reply to onSuccess or onError. Set unionId, and optionally date, before
 * buildRequest runs. onResponse reads the body once and treats status 0 as success. Any other
 * status, a parse error or a transport failure becomes an error message.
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

public class GetAwardDetailRequest extends BaseRequest{

    public String unionId;
    public String date;

    @Override
    public Object parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    @Override
    public Request buildRequest() {
        String body = buildBody();
        LogUtils.log("GetAwardDetail", Http.apiUrl);
        LogUtils.log(body);

        return new Request.Builder()
                .url(Http.apiUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, body))
                .build();
    }

    public JSONObject parseJson(Response response) throws IOException {
        try {
            // A parse failure or a null body is rethrown as IOException.
            return JSONObject.parseObject(response.body().string());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    // Builds {"act": "getAllDetailByMonth", "param": {"unionId": ..., "date": ...}}
    private String buildBody() {
        JSONObject object = new JSONObject();
        object.put("act", "getAllDetailByMonth");

        JSONObject param = new JSONObject();
        param.put("unionId", unionId);

        // A null date leaves the key out rather than sending null.
        if (date != null) {
            param.put("date", date);
        }

        object.put("param", param);
        return object.toJSONString();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            JSONObject object = parseJson(response);
            // In fastjson, getIntValue returns 0 for a missing status, so such a reply counts as
            // success.
            if (object.getIntValue("status") == 0) {
                onSuccess(object.getJSONArray("data"));
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception e) {
            // This also catches exceptions thrown from inside onSuccess.
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
