/*
 * Builds a GET URL on Constant.baseUrl with the topic index and the signed-in user's fields in its
 * query. When status is 0, it parses the answer into a BrandBean through InvariantRequestUtils. A
 * null bean, whether from a null parse, a non-zero status or a thrown exception, ends in one
 * network-error text. Transport failures report a connection-failure text unless the call was
 * cancelled.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.utils.InvariantRequestUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the arranged brand page of one topic (brandIdx) for the signed-in user: the server
 * answers its topics in the home feed's form ({"status": 0, "d": [topics]}), which is delivered as
 * a BrandBean.
 */
public class GetBrandByIdRequest extends BaseRequest<BrandBean> {

    public int level;
    public long loginTime;
    public String mobile;
    public String sessionId;
    public String nickname;
    public long firstInstallTime;
    public String versionName;
    public int brandIdx;

    @Override
    public Request buildRequest() {
        // Numbers are appended as they are and strings through encode, so brandIdx 3 with a null
        // mobile yields "?brandIdx=3&...&mobile=&...".
        String url = Constant.baseUrl + "/sysinit/getBrandById"
                + "?brandIdx=" + brandIdx
                + "&level=" + level
                + "&loginTime=" + loginTime
                + "&mobile=" + encode(mobile)
                + "&sessionId=" + encode(sessionId)
                + "&nickname=" + encode(nickname)
                + "&firstInstallTime=" + firstInstallTime
                + "&versionName=" + encode(versionName);
        LogUtils.log("GetBrandById", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    @Override
    public BrandBean parseResponse(Response response) throws IOException {
        JSONObject json = parseJson(response);
        if (json == null || json.getIntValue("status") != 0) {
            return null;
        }
        return InvariantRequestUtils.parseBrandBean(json);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        BrandBean brand;
        try {
            // Exceptions are folded into a null bean, so every failure path reaches the single
            // onError below.
            brand = parseResponse(response);
        } catch (Exception e) {
            brand = null;
        }
        if (brand != null) {
            onSuccess(brand);
        } else {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        // A cancelled call reports nothing beyond the base class handling.
        if (!call.isCanceled()) {
            onError("网络连接失败");
        }
    }

    /**
     * Null becomes an empty string, so the parameter is still present. Otherwise the value is
     * UTF-8 form-encoded, so "a b" becomes "a+b", and the raw value is returned if an encoding
     * exception occurs.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
