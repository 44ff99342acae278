/*
 * Posts the nickname change to the login endpoint, encoded by EncryptUtils and declared as JSON,
 * and turns the parsed reply into success or an error text. buildRequest builds the flat body from
 * unionId and nickname at call time. onResponse separates three outcomes: no reply, status 0 and
 * any other status.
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
 * Sets the nickname of the account of unionId. Posted to the login endpoint in EncryptUtils'
 * encoding: {"act":"modifyNickname", "unionId":..., "nickname":...}.
 */
public class ModifyNicknameRequest extends BaseRequest<JSONObject> {

    public String unionId;
    public String nickname;

    /**
     * The same login endpoint serves "initAction". The "act" key in the body selects the
     * operation.
     */
    @Override
    public Request buildRequest() {
        LogUtils.log("ModifyNickname", Http.taokeLoginUrl);
        return new Request.Builder()
                .url(Http.taokeLoginUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    /**
     * Both values sit at the top level of the body beside "act", with no nested "data".
     */
    private String buildBody() {
        JSONObject params = new JSONObject();
        params.put("act", "modifyNickname");
        params.put("unionId", unionId);
        params.put("nickname", nickname);
        return params.toJSONString();
    }

    /**
     * A null parse gives the server-failure text, status 0 passes the reply on, and other statuses
     * pass the server's "message". Exceptions become the network-error text.
     */
    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            if (result == null) {
                onError("连接服务器失败请重试");
            } else if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError(result.getString("message"));
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    /**
     * Runs the base onFailure first, then reports the connection-failed text.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
