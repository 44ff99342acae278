/*
 * Posts an encrypted "removeOrder" call to the marketing endpoint and reports status 0 as success.
 * buildRequest builds the body from userId and uuid at call time. onResponse shows the server's
 * "msg" on other statuses, or the status code itself when "msg" is absent.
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

/**
 * Deletes the record of one order (by uuid) from the user's order list through the encrypted
 * marketing endpoint ("removeOrder"). The order's reward is not touched.
 */
public class RemoveOrderRequest extends BaseRequest<JSONObject> {
    /**
     * userId is sent under the key "unionId". uuid names the order to remove.
     */
    public String userId;
    public String uuid;

    @Override
    public Request buildRequest() {
        LogUtils.log("RemoveOrder", Http.marketingSecurityUrl);
        return new Request.Builder()
                .url(Http.marketingSecurityUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildJsonBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    /**
     * Parameters nest under "param" (not "data"), as in the matchOrder request.
     */
    private String buildJsonBody() {
        JSONObject json = new JSONObject();
        json.put("act", "removeOrder");
        JSONObject param = new JSONObject();
        param.put("unionId", userId);
        param.put("uuid", uuid);
        json.put("param", param);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // Status 0 passes the whole reply to onSuccess.
            if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                // This endpoint's text is read from "msg", not "message". When it is missing, the
                // status is shown instead, so status 3 gives "连接失败:3".
                String msg = result.getString("msg");
                onError(msg == null ? "连接失败:" + result.getIntValue("status") : msg);
            }
        } catch (Exception e) {
            // Any exception, including a failed parse, gives the network-error text.
            onError("网络错误请重试");
        }
    }

    /**
     * Reports the connection-failed text without calling the base onFailure.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
