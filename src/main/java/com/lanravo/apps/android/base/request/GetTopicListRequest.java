/*
 * Posts a request with act "getTopic" to Http.scApiUrl, passed through EncryptUtils.ec with
 * EncryptUtils.getKey. The body carries uid, page and the same device and account fields as the
 * recommended-article request. A reply reaches onSuccess only when status is 0 and a "data" object
 * is present. Every other outcome, including a transport failure, ends in onError without the base
 * onFailure handling.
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

public class GetTopicListRequest extends BaseRequest<JSONObject> {

    public String uid;
    public int page;
    /**
     * These initialisers run when the object is constructed, so channel, createTime and the device
     * values reflect that moment; reassign them before sending if they may be stale.
     */
    public String channel = UserModule.getInstance().getUserEntity().getCid();
    public String dataToken = DataModule.getInstance().getMdid();
    public long createTime = UserModule.getInstance().getUserEntity().getCreateTime();
    public int appVersionCode = Constant.versionCode;
    public String osVersion = Build.VERSION.RELEASE;
    public String imei = Constant.deviceId;
    public int deviceType = 1;
    public String versionName = Build.VERSION.RELEASE;
    public String deviceModel = Build.MODEL;
    public int sdkVersion = Build.VERSION.SDK_INT;
    public String manufacturer = Build.MANUFACTURER;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetTopicList", Http.scApiUrl);
        return new Request.Builder()
                .url(Http.scApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildRequestBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    private String buildRequestBody() {
        JSONObject bodyJSON = new JSONObject();
        bodyJSON.put("act", "getTopic");

        JSONObject dataJSON = new JSONObject();
        dataJSON.put("uid", uid);
        dataJSON.put("page", page);
        // Every numeric value except page is converted to a string, e.g. an SDK level of 28 is
        // sent as "28"; page stays a JSON number.
        dataJSON.put("appVersion", String.valueOf(appVersionCode));
        dataJSON.put("imei", imei);
        dataJSON.put("deviceType", String.valueOf(deviceType));
        dataJSON.put("version", osVersion);
        dataJSON.put("createTime", String.valueOf(createTime));
        // An empty or null channel is omitted from the body instead of being sent blank.
        if (!TextUtils.isEmpty(channel)) {
            dataJSON.put("channel", channel);
        }
        dataJSON.put("versionName", versionName);
        dataJSON.put("manufacture", manufacturer);
        dataJSON.put("sdkVer", String.valueOf(sdkVersion));
        dataJSON.put("model", deviceModel);

        bodyJSON.put("data", dataJSON);

        return bodyJSON.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject data = parseResponse(response);
        if (data != null) {
            // A missing "status" reads as 0 through getIntValue, so only an explicit non-zero
            // value rejects the reply.
            if (data.getIntValue("status") == 0) {
                JSONObject object = data.getJSONObject("data");
                if (object != null) {
                    onSuccess(object);
                    return;
                }
            }
        }
        // Reached for a null parse, a non-zero status, or status 0 without a "data" object.
        onError("网络错误请重试");
    }

    @Override
    public void onFailure(Call call, IOException t) {
        onError("网络连接失败");
    }
}
