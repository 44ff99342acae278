/*
 * Updates a user's profile with the updateInfo action, sent as an unencrypted GET whose parameters
 * all live in the query string that UrlBuilder builds on Http.taokeLoginUrl. Only act, id and
 * deviceType are always present; every other field is added only when it carries a value, so
 * callers can set just the fields they want to send. Any non-null parsed reply goes to onSuccess.
 */
package com.lanravo.apps.android.base.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BindUserInfoRequest extends BaseRequest<JSONObject> {

    public String mdId;
    public String userId;
    public String unionId;
    public String nickname;
    public String headImgUrl;
    public String province;
    public String city;
    public Integer sex;
    public Integer wxSex;
    public String tbOpenId;
    public String openId;
    public int deviceType = 1;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("BindUserInfo", url);
        return new Request.Builder()
                .header("User-Agent", "MMMIOS")
                .url(url)
                .get()
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            if (result != null) {
                onSuccess(result);
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception ignore) {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }

    /**
     * With userId 42, nickname Tom and every other field unset, the query holds act, id, nickname
     * and deviceType=1.
     */
    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.taokeLoginUrl);
        builder.append("act", "updateInfo")
                .append("id", userId);

        if (!TextUtils.isEmpty(unionId))
            builder.append("unionId", unionId);

        // these values may contain characters that need escaping
        if (!TextUtils.isEmpty(nickname))
            builder.appendEncoded("nickname", nickname, true);

        if (!TextUtils.isEmpty(headImgUrl))
            builder.appendEncoded("headImgUrl", headImgUrl, true);

        if (!TextUtils.isEmpty(province))
            builder.appendEncoded("province", province, true);

        if (!TextUtils.isEmpty(city))
            builder.appendEncoded("city", city, true);

        // Zero counts as unset for both sex fields, just like null, so 0 is never sent: wxSex 2 is
        // appended, wxSex 0 is dropped.
        if (wxSex != null && wxSex != 0)
            builder.append("wxSex", wxSex);

        if (sex != null && sex != 0)
            builder.append("sex", sex);

        if (!TextUtils.isEmpty(mdId))
            builder.append("mdid", mdId);

        if (!TextUtils.isEmpty(tbOpenId))
            builder.append("tbOpenId", tbOpenId);

        if (!TextUtils.isEmpty(openId))
            builder.append("openId", openId);

        builder.append("deviceType", Integer.valueOf(deviceType));

        return builder.build();
    }
}
