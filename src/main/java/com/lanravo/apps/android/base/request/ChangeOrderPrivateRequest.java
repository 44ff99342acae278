/*
 * Sets the onlySelfVisible flag for a unionId through the setOnlySelfVisible action, posted
 * encrypted to Http.marketingSecurityUrl. A status-0 reply yields the requested flag to onSuccess
 * rather than any value from the server; other statuses, parse exceptions and transport failures
 * reach onError.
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

public class ChangeOrderPrivateRequest extends BaseRequest<JSONObject> {

    public String unionId;
    public boolean onlySelfVisible;

    @Override
    public Request buildRequest() {
        LogUtils.log("ChangeOrderPrivate", Http.marketingSecurityUrl);
        return new Request.Builder()
                .url(Http.marketingSecurityUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(),EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response,true);
    }

    private String buildBody(){
        JSONObject root = new JSONObject();
        root.put("act", "setOnlySelfVisible");

        JSONObject param = new JSONObject();
        param.put("unionId", this.unionId);
        // The flag is sent as a JSON boolean, not as a string or number.
        param.put("onlySelfVisible", this.onlySelfVisible);
        root.put("param", param);

        return root.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            if (result.getIntValue("status") == 0) {
                // The value that was sent is echoed back as a Boolean, so the caller learns the
                // new state without reading the reply.
                onSuccess(Boolean.valueOf(onlySelfVisible));
            } else {
                String msg = result.getString("msg");
                // Without a msg field the status code is appended to a fixed prefix: status 3
                // gives 连接失败:3.
                onError(msg == null ? "连接失败:" + result.getIntValue("status") : msg);
            }
        } catch (Exception ignore) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
