/*
 * Posts a new comment on an article as an encrypted body to Http.scApiUrl. Most identity and
 * device fields are filled in when the object is constructed, from UserModule, DataModule,
 * Constant and android.os.Build, so callers set only userId, avatar, nickname, content and
 * articleId before sending. On status 0 only the reply's data object reaches onSuccess; otherwise
 * the server's message, or a fixed text on exceptions and transport failures, goes to onError.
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

public class AddCommentRequest extends BaseRequest<JSONObject>{

    public String userId;
    /**
     * Field initializers run at construction, so these values are a snapshot of the user and
     * device state at that moment; a request built before a user change carries the old channel
     * and createTime.
     */
    public String channel = UserModule.getInstance().getUserEntity().getCid();
    public String sourceTag = DataModule.getInstance().getMdid();
    public long createTime = UserModule.getInstance().getUserEntity().getCreateTime();
    public String avatar;
    public String nickname;
    public int appVersion = Constant.versionCode;
    public String version = android.os.Build.VERSION.RELEASE;
    public String imei = Constant.deviceId;
    public int deviceType = 1;

    public String content;
    public String articleId;

    /**
     * Holds the same Build.VERSION.RELEASE as version unless one is reassigned; both are sent,
     * under versionName and version.
     */
    public String versionName = Build.VERSION.RELEASE;

    public int sdkVersion = Build.VERSION.SDK_INT;
    public String model = android.os.Build.MODEL;
    public String manufacturer = Build.MANUFACTURER;

    @Override
    public Request buildRequest() {
        LogUtils.log("AddComment", Http.scApiUrl);
        return new Request.Builder()
                .url(Http.scApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(),EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        // Each request here that encrypts its body parses with the true flag, while the plain
        // ones, AddCollect and BindUserInfo, use the one-argument form.
        return parseJson(response,true);
    }

    private String buildBody() {
        JSONObject params = new JSONObject();
        params.put("act", "addComment");

        JSONObject paramsData = new JSONObject();
        paramsData.put("articleId", articleId);
        paramsData.put("content", content);
        paramsData.put("uid", userId);
        paramsData.put("avatar", avatar);
        paramsData.put("nick", nickname);
        paramsData.put("appVersion", String.valueOf(appVersion));
        paramsData.put("imei", imei);
        paramsData.put("deviceType", String.valueOf(deviceType));
        paramsData.put("version", version);
        paramsData.put("createTime", String.valueOf(createTime));

        if (!TextUtils.isEmpty(userId))
            paramsData.put("uid", userId);
        // channel is only sent when non-empty, so a blank channel from the user entity leaves the
        // key out instead of sending an empty value.
        if (!TextUtils.isEmpty(channel))
            paramsData.put("channel", channel);
        
        //手机android版本
        paramsData.put("versionName", this.versionName);
        //手机制造商
        paramsData.put("manufacture", this.manufacturer);
        //系统的sdk ver
        paramsData.put("sdkVer", String.valueOf(sdkVersion));
        //手机型号
        paramsData.put("model", model);

        params.put("data", paramsData);
        return  params.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // data is read before the status check; on success a reply without a data object
            // passes null to onSuccess.
            JSONObject data = result.getJSONObject("data");

            if (result.getIntValue("status") == 0) {
                onSuccess(data);
            } else {
                onError(result.getString("message"));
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
