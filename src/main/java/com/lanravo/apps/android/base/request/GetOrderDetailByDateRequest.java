/*
 * Posts an encrypted request for order details within a date range to Http.marketingSecurityUrl,
 * with the act name getDetailByDate. buildJsonBody puts the union id and the optional start and
 * end dates under param. buildRequest encrypts that JSON with EncryptUtils.ec and
 * EncryptUtils.getKey. On status 0 the whole parsed reply goes to the caller; any other status, or
 * a parse failure, goes to onError.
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

public class GetOrderDetailByDateRequest extends BaseRequest<JSONObject> {
    public String unionId;

    public String startDate;
    public String endDate;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetOrderDetailByDate", Http.marketingSecurityUrl);
        return new Request.Builder()
                .url(Http.marketingSecurityUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildJsonBody(), EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response, true);
    }

    private String buildJsonBody() {
        JSONObject json = new JSONObject();
        json.put("act", "getDetailByDate");
        // The fields go under param rather than data, and no device or version fields are added.
        JSONObject param = new JSONObject();
        param.put("unionId", unionId);
        // The date range is only sent when both ends are set
        if (startDate != null && endDate != null) {
            // The date strings are sent exactly as given; their format is not checked here.
            param.put("start", startDate);
            param.put("end", endDate);
        }
        json.put("param", param);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            if (result.getIntValue("status") == 0) {
                // The whole reply, not only a data member, is handed on, so the caller reads the
                // details out of it.
                onSuccess(result);
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception e) {
            // Also catches the NullPointerException from a null parse result.
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
