/*
 * Queries the latest-version endpoint with a fixed package name and the app's current version
 * code. For a status-0 reply it turns the data object into an UpgradeInfo for onSuccess. No fields
 * need setting, because every value comes from constants when the URL is built. A non-zero status
 * gives one error message; a null parse, or an exception while building UpgradeInfo, is caught and
 * gives the other.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.db.UpgradeInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 软件升级
 */

public class CheckUpdateRequest extends BaseRequest<JSONObject> {

    @Override
    public Request buildRequest() {
        LogUtils.log("CheckUpdate", Http.latestVersionUrl);
        return new Request.Builder()
                .url(buildUrl())
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.latestVersionUrl);
        builder.add("pkgName", "mmma");
        builder.add("appVersion", Constant.versionCode);
        return builder.build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject json = parseResponse(response);
            // getIntValue reads a missing status as 0, so a reply without a status key also goes
            // on to build an UpgradeInfo.
            if (json.getIntValue("status") == 0) {
                onSuccess(new UpgradeInfo(json.getJSONObject("data")));
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception ex) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
