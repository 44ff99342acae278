/*
 * Asks the bargain API to create a link for an existing bargain. It POSTs an act
 * "createBargainTljLink" body, with mode, bargain id, channel, create time, user id, app version
 * and device type under data. Only deviceType has a default, so callers set every other field
 * first. onResponse has no try block, so exceptions from parseResponse propagate out of it. A
 * status other than 0 is reported with the server's own message.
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
 * 生成砍价链接
 */

public class CreateBargainLinkRequest extends BaseRequest<JSONObject> {

    public int mode;
    public String bargainId;
    public String channel;
    public long createTime;
    public String uid;
    public String appVersion;
    public String deviceType = "1";


    @Override
    public Request buildRequest() {
        LogUtils.log("CreateBargainLink", Http.bargainApiUrl);
        return new Request.Builder()
                .url(Http.bargainApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("act", "createBargainTljLink");
        JSONObject dataJson = new JSONObject();
        dataJson.put("mode", mode);
        dataJson.put("bargainId", bargainId);
        dataJson.put("channel", channel);
        // createTime goes in as a JSON number here, whereas CollectArticleRequest sends it as a
        // string.
        dataJson.put("createTime", createTime);
        dataJson.put("uid",uid);
        dataJson.put("appVersion",appVersion);
        dataJson.put("deviceType",deviceType);
        json.put("data", dataJson);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        final JSONObject json = parseResponse(response);
        if (json != null) {
            if (json.getIntValue("status")==0){
                onSuccess(json);
            }else {
                // getString returns null when message is absent, so onError can receive null here.
                onError(json.getString("message"));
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
