/*
 * Posts the income query as JSON encoded by EncryptUtils to the income endpoint. buildRequest
 * builds the body from the six public fields at call time. onResponse then chooses between
 * success, which carries the whole reply, and the server's "message".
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
 * Asks for the user's income, balance and awards, in the app's encoding. Success delivers the
 * whole answer, whose "d" InvariantRequestUtils.parseIncomeEntity reads.
 */
public class IncomeInitEncodeRequest extends BaseRequest<JSONObject> {

    /**
     * All six fields go flat at the top level of the body, with no "act" key and no nested "data".
     * sex is written as a JSON number, not a string.
     */
    public String uid;
    public String unionId;
    public int sex;
    public String cid;
    public String ism;
    public String nickName;

    /**
     * Unlike the community requests, this body is declared with the JSON content type from Http.
     */
    @Override
    public Request buildRequest() {
        LogUtils.log("IncomeInit", Http.incomeInitUrl);
        return new Request.Builder()
                .url(Http.incomeInitUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("unionId", unionId);
        json.put("sex", sex);
        json.put("cid", cid);
        json.put("ism", ism);
        json.put("nickName", nickName);
        return json.toJSONString();
    }

    @Override
    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    /**
     * Status 0 passes the whole reply on, and any other status passes the server's "message". Any
     * exception while parsing or reading ends as the network-error text.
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
