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
 * 提交报销: the user bought the reward's product and asks for the reward. The body is
 * {"act":"reimburseCompleted","data":{"uid"}} in the app's encoding. Any answer the server gives
 * is delivered as it is ({"status", "msg"}); the caller reads its status.
 */
public class ReimburseCompletedRequest extends BaseRequest<JSONObject> {

    public String uid;

    @Override
    public Request buildRequest() {
        LogUtils.log("ReimburseCompleted", Http.bargainApiUrl);
        return new Request.Builder()
                .url(Http.bargainApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    @Override
    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("act", "reimburseCompleted");
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        json.put("data", data);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject json;
        try {
            json = parseResponse(response);
        } catch (Exception e) {
            onError("网络错误请重试");
            return;
        }
        if (json != null) {
            onSuccess(json);
        } else {
            onError("连接服务器失败");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
