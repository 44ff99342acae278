/*
 * Posts an encrypted "initAction" call to the login endpoint for uid and unionId. If the reply's
 * status is 0, the parsed reply goes to onSuccess; otherwise the server's "message" goes to
 * onError. The body is flat: "act", "uid" and "unionId" sit at the top level, with no nested
 * "data".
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
 * Asks for the user's friends: their avatars and the friends that earned most. Success delivers
 * the whole answer, whose "data" holds avatarList and top10Friends.
 */
public class InitActionRequest extends BaseRequest<JSONObject> {

    public String uid;
    public String unionId;

    /**
     * Declares the JSON content type and encodes with EncryptUtils' key, like the income request.
     */
    @Override
    public Request buildRequest() {
        LogUtils.log("InitAction", Http.taokeLoginUrl);
        return new Request.Builder()
                .url(Http.taokeLoginUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("act", "initAction");
        json.put("uid", uid);
        json.put("unionId", unionId);
        return json.toJSONString();
    }

    @Override
    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    /**
     * Only status 0 counts as success, and the caller gets the whole reply and reads "data"
     * itself. A parse failure or any other exception reports the network-error text.
     */
    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject json = parseResponse(response);
            if (json.getIntValue("status") == 0) {
                onSuccess(json);
            } else {
                onError(json.getString("message"));
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    /**
     * Runs the base onFailure before reporting the connection-failed text.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
