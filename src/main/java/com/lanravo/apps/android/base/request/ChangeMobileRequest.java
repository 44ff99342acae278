/*
 * Changes a user's mobile number with the changeMobile action, sending the user id, the new number
 * and the smsToken, encrypted with a JSON content type, to Http.taokeLoginUrl. Status 0 goes to
 * onSuccess and any other status sends the server's message to onError; a null parse result gives
 * a fixed message.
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

public class ChangeMobileRequest extends BaseRequest<JSONObject> {

    public String userId;
    public String mobile;
    public String smsToken;

    @Override
    public Request buildRequest() {
        LogUtils.log("ChangeMobile", Http.taokeLoginUrl);
        return new Request.Builder()
                .url(Http.taokeLoginUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, EncryptUtils.ec(buildBody(),EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response,true);
    }

    private String buildBody() {
        JSONObject params = new JSONObject();
        // All fields sit at the top level of the body, with no nested data object.
        params.put("act", "changeMobile");
        params.put("id", userId);
        params.put("mobile", mobile);
        params.put("smsToken", smsToken);
        return  params.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // Parsing is not wrapped in try/catch, so an exception here propagates out of onResponse
        // rather than reaching onError.
        JSONObject result = parseResponse(response);
        if (result != null) {
            switch (result.getIntValue("status")) {
                case 0:
                    onSuccess(result);
                    break;
                default:
                    onError(result.getString("message"));
                    break;
            }
        } else {
            onError("连接服务器失败请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // BaseRequest's own onFailure runs first, and the fixed error message is delivered only
        // after it.
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
