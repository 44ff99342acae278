/*
 * Asks the server at Http.taokeLoginUrl to send an SMS code to mobile. The JSON body, with act
 * "sendSMS", is passed through EncryptUtils.ec with EncryptUtils.getKey and posted with the JSON
 * content type. onResponse forwards the whole reply when status is 0 and otherwise forwards the
 * server's "message" text.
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

public class GetSMSValidCodeRequest extends BaseRequest<JSONObject> {

    public String mobile;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetSMSValid", Http.taokeLoginUrl);
        return new Request.Builder()
                .url(Http.taokeLoginUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, EncryptUtils.ec(buildRequestBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    private String buildRequestBody() {
        JSONObject requestObj = new JSONObject();
        requestObj.put("act", "sendSMS");
        requestObj.put("mobile", mobile);
        return requestObj.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject data = parseResponse(response);
        if (data != null) {
            // Status 0, or no status at all because getIntValue defaults to 0, is success; any
            // other value hands "message" to onError, which is null if that field is absent.
            switch (data.getIntValue("status")) {
                case 0:
                    onSuccess(data);
                    break;
                default:
                    onError(data.getString("message"));
                    break;
            }
        } else {
            onError("连接服务器失败请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException t) {
        // The base failure handling runs first, then this request reports its own connection
        // error.
        super.onFailure(call, t);
        onError("网络连接失败");
    }
}
