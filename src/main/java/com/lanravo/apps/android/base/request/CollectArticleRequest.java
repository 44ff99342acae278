/*
 * Marks an article as collected by POSTing an act "collect" body to the sc API endpoint. The
 * body's data object holds the article, author and user ids plus device and app details. Channel,
 * module data and create time are read from the UserModule and DataModule singletons in field
 * initializers, so getUserEntity must return an object when this request is constructed. Only a
 * status of 0 reaches onSuccess, and it gets the whole reply.
 */
package com.lanravo.apps.android.base.request;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文章收藏
 */

public class CollectArticleRequest extends BaseRequest<JSONObject> {

    public String articleId;
    public String authorUid;
    public String uid;

    /**
     * These values are captured once, at construction, so a change to the user entity afterwards
     * does not reach this request.
     */
    public String channel = UserModule.getInstance().getUserEntity().getCid();
    public String moduleData = DataModule.getInstance().getMdid();
    public long createTime = UserModule.getInstance().getUserEntity().getCreateTime();

    public int appVersion = Constant.versionCode;
    public String systemVersion = Build.VERSION.RELEASE;

    public String imei = Constant.deviceId;
    public int deviceType = 1;
    public String versionName = Build.VERSION.RELEASE;
    public String model = Build.MODEL;
    public int sdkVersion = Build.VERSION.SDK_INT;
    public String manufacture = Build.MANUFACTURER;

    @Override
    public Request buildRequest() {
        LogUtils.log("CollectArticle", Http.scApiUrl);
        return new Request.Builder()
                .url(Http.scApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response,true);
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("act", "collect");
        JSONObject dataJson = new JSONObject();
        dataJson.put("articleId", articleId);
        dataJson.put("authorUid", authorUid);
        dataJson.put("uid", uid);
        // Numeric fields are turned into strings with String.valueOf, so an appVersion of 120 is
        // sent as "120", not 120.
        dataJson.put("appVersion", String.valueOf(appVersion));
        dataJson.put("imei", imei);
        dataJson.put("deviceType", String.valueOf(deviceType));
        dataJson.put("version", systemVersion);
        dataJson.put("createTime", String.valueOf(createTime));

        if (!TextUtils.isEmpty(uid)) {
            dataJson.put("uid", uid);
        }
        // The guard keeps an empty channel string out of the body; a null one would already be
        // left out, because fastjson's toJSONString skips null values by default.
        if (!TextUtils.isEmpty(channel)) {
            dataJson.put("channel", channel);
        }

        dataJson.put("versionName", versionName);
        dataJson.put("manufacture", manufacture);
        dataJson.put("sdkVer", String.valueOf(sdkVersion));
        dataJson.put("model", model);
        // The request's own fields sit under data, while act stays at the top level beside it.
        json.put("data", dataJson);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            final JSONObject result = parseResponse(response);
            // A null result throws here and is caught below, so it reports the network-error
            // message rather than the server-failure one.
            if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception e) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
