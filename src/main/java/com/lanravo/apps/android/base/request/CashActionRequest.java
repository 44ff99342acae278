/*
 * Requests a withdrawal to an account through the withdrawMoney action, posted encrypted to
 * Http.marketingSecurityUrl. On status 0 the reply is enriched with the submitted account, name
 * and scaled amount before onSuccess, so the caller can show them without keeping its own copy;
 * every failure path reports through onError.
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

public class CashActionRequest extends BaseRequest<JSONObject> {

    public String unionId;
    public String aliId;
    public String realName;
    public float money;

    @Override
    public Request buildRequest() {
        LogUtils.log("CashAction", Http.marketingSecurityUrl);
        return new Request.Builder()
                .url(Http.marketingSecurityUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(),EncryptUtils.getKey())))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response,true);
    }

    private String buildBody(){
        JSONObject root = new JSONObject();
        root.put("act", "withdrawMoney");

        JSONObject param = new JSONObject();
        param.put("unionId", this.unionId);
        param.put("aliId", this.aliId);
        param.put("realName", this.realName);
        // The amount is truncated to an int, not rounded: 1234.9f is sent as 1234.
        param.put("money", (int) this.money);
        root.put("param", param);

        return root.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject result = parseResponse(response);
            if (result.getIntValue("status") == 0) {
                result.put("_account", aliId);
                result.put("_name", realName);
                // _money divides the unconverted float by 100, so 1234.9f yields 12.349 here while
                // the server received 1234.
                result.put("_money", money / 100.0f);
                onSuccess(result);
            } else {
                // This endpoint's error text is read from msg, not message; when it is missing,
                // onError receives null.
                onError(result.getString("msg"));
            }
        } catch (Exception ignore) {
            onError("系统繁忙请稍后");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("系统繁忙请稍后");
    }
}
