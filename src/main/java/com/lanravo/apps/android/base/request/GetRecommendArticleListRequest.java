/*
 * Posts a request with act "recommendArticleByUid" to Http.scApiUrl, carrying the user id, the
 * page number and a snapshot of device and account details in a nested "data" object. buildRequest
 * serialises that body through buildRequestBody and passes it through EncryptUtils.ec with
 * EncryptUtils.getKey before posting. onResponse unwraps the reply's "data" object only when
 * "status" is 0. A null parse, a non-zero status, a missing data object and a transport failure
 * each end in onError.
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

public class GetRecommendArticleListRequest extends BaseRequest<JSONObject> {

    public String uid;
    public int page;
    /**
     * Field initialisers run once, when the request object is constructed, so these account and
     * device values are a snapshot; reassign them before sending if they may have changed since.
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
        LogUtils.log("GetRecommendArticleList", Http.scApiUrl);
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
        bodyJSON.put("act", "recommendArticleByUid");

        JSONObject dataJSON = new JSONObject();
        dataJSON.put("uid", uid);
        dataJSON.put("page", page);
        // Every numeric value except page goes out as a string, e.g. a version code of 120 is sent
        // as "120"; page stays a JSON number.
        dataJSON.put("appVersion", String.valueOf(appVersionCode));
        dataJSON.put("imei", imei);
        dataJSON.put("deviceType", String.valueOf(deviceType));
        dataJSON.put("version", osVersion);
        dataJSON.put("createTime", String.valueOf(createTime));
        // channel is left out of the body entirely when it is null or empty, rather than sent as
        // an empty value.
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
            // getIntValue yields 0 when "status" is absent, so a reply with no status but with a
            // data object still counts as success.
            if (data.getIntValue("status") == 0) {
                JSONObject object = data.getJSONObject("data");
                if (object != null) {
                    onSuccess(object);
                    return;
                }
            }
        }
        // Shared exit for a null parse result, a non-zero status or a missing "data" object.
        onError("网络错误请重试");
    }

    @Override
    public void onFailure(Call call, IOException t) {
        onError("网络连接失败");
    }
}
