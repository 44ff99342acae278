/*
 * Builds an encrypted POST that asks for one page of comments on an article, and passes the
 * reply's data object to the caller. buildJsonBody puts the fields under data with the act name
 * getComment. buildRequest encrypts the JSON with EncryptUtils.ec and EncryptUtils.getKey and
 * posts it to Http.scApiUrl. Paging uses either a cursor or a page number, never both. onResponse
 * runs inside a try block, so a parse failure and a rejected reply end in different error
 * messages.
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

public class GetCommentRequest extends BaseRequest<JSONObject> {

    public String articleId;

    public int pageNum;

    public String cursor;

    public int pageSize = 10;

    public String uid;

    /**
     * Account and device fields are read once, at construction, from the user entity, DataModule,
     * Constant and Build.
     */
    public String channel = UserModule.getInstance().getUserEntity().getCid();

    public String appId = DataModule.getInstance().getMdid();

    public long userCreateTime = UserModule.getInstance().getUserEntity().getCreateTime();

    public int appVersionCode = Constant.versionCode;

    public String osVersion = Build.VERSION.RELEASE;

    public String imei = Constant.deviceId;

    public int deviceType = 1;

    public String versionName = Build.VERSION.RELEASE;

    public String model = Build.MODEL;

    public int sdkVersion = Build.VERSION.SDK_INT;

    public String manufacturer = Build.MANUFACTURER;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetComment", Http.scApiUrl);
        // The JSON body is sent encrypted
        return new Request.Builder()
                .url(Http.scApiUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildJsonBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    private String buildJsonBody() {
        JSONObject json = new JSONObject();
        json.put("act", "getComment");
        JSONObject data = new JSONObject();
        data.put("articleId", articleId);
        // pageSize is always sent, whichever paging mode the cursor selects below.
        data.put("pageSize", pageSize);
        data.put("uid", uid);
        // A cursor, when present, replaces the page number
        if (!TextUtils.isEmpty(cursor)) {
            data.put("cursor", cursor);
        } else {
            // For example, a cursor of abc sends cursor=abc and no pageNum, while a null or empty
            // cursor with pageNum 2 sends pageNum=2.
            data.put("pageNum", pageNum);
        }
        data.put("appVersion", String.valueOf(appVersionCode));
        data.put("imei", imei);
        data.put("deviceType", String.valueOf(deviceType));
        data.put("version", osVersion);
        data.put("createTime", String.valueOf(userCreateTime));
        // Channel is sent only when it is non-empty.
        if (!TextUtils.isEmpty(channel)) {
            data.put("channel", channel);
        }
        data.put("versionName", versionName);
        data.put("manufacture", manufacturer);
        data.put("sdkVer", String.valueOf(sdkVersion));
        data.put("model", model);
        json.put("data", data);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // If parseResponse returns null, this line throws a NullPointerException, and the
            // catch below turns it into the network error message rather than the server one.
            JSONObject data = result.getJSONObject("data");
            // Both a zero status and a present data object are needed; with fastjson, a missing
            // status reads as 0.
            if (result.getIntValue("status") == 0 && data != null) {
                onSuccess(data);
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
