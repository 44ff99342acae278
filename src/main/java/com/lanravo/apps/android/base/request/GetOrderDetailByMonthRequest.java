/*
 * Posts an encrypted request for all order details of a month to Http.marketingSecurityUrl, with
 * the act name getAllDetailByMonth. buildJsonBody puts the union id, an optional date and any
 * caller-supplied extra parameters under param. buildRequest encrypts that JSON with
 * EncryptUtils.ec and EncryptUtils.getKey. A status of 0 passes the whole parsed reply to the
 * caller; other outcomes go to onError with a message.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GetOrderDetailByMonthRequest extends BaseRequest<JSONObject> {
    public String unionId;

    public String date;

    /**
     * Extra string pairs merged into param after the fixed fields; null means none.
     */
    public Map<String, String> extraParams;

    @Override
    public Request buildRequest() {
        LogUtils.log("GetOrderDetailByMonth", Http.marketingSecurityUrl);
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
        json.put("act", "getAllDetailByMonth");
        JSONObject param = new JSONObject();
        param.put("unionId", unionId);
        // A null date leaves the key out.
        if (date != null) {
            param.put("date", date);
        }
        if (extraParams != null) {
            // These entries are put after unionId and date, so an entry keyed unionId or date
            // replaces those values: an extra date of 2 overrides the date field.
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }
        }
        json.put("param", param);
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            // With fastjson, a reply that has no status field reads as 0 and counts as success.
            if (result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError("连接服务器失败请重试");
            }
        } catch (Exception e) {
            // A null parse result throws at the status check and lands here.
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("网络连接失败");
    }
}
