/*
 * Interrupts a bargain: posts the interrupt action with bargainId and mode, encrypted, to
 * Http.bargainApiUrl. A reply with status 0 goes to onSuccess, a non-zero status passes the
 * server's message to onError, and a null parse result gives a fixed message.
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

public class CancelBargainRequest extends BaseRequest<JSONObject> {

    public String bargainId;
    public int mode;

    @Override
    public Request buildRequest() {
        LogUtils.log("CancelBargain", Http.bargainApiUrl);
        return new Request.Builder()
                .url(Http.bargainApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(),EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response,true);
    }

    private String buildBody() {
        JSONObject params = new JSONObject();
        params.put("act", "interrupt");

        JSONObject paramsData = new JSONObject();
        // mode is put as an int, so it serialises as a JSON number while bargainId stays a string.
        paramsData.put("mode", mode);
        paramsData.put("bargainId", bargainId);

        params.put("data", paramsData);
        return  params.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // No try/catch wraps the parse here, so an exception while reading or parsing the reply
        // leaves onResponse instead of turning into an onError call.
        JSONObject result = parseResponse(response);
        if (result != null) {
            if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError(result.getString("message"));
            }
        } else {
            onError("连接服务器失败");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
