/*
 * Sends the setAgency_Junior action for a unionId as an encrypted POST to
 * Http.marketingSecurityUrl; no response or failure handling is overridden, so BaseRequest's own
 * handling applies.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import okhttp3.Request;
import okhttp3.RequestBody;

public class BecomeAgentActionRequest extends BaseRequest<JSONObject> {

    public String unionId;

    @Override
    public Request buildRequest() {
        LogUtils.log("BecomeAgent", Http.marketingSecurityUrl);
        return new Request.Builder()
                .url(Http.marketingSecurityUrl)
                .post(RequestBody.create(null, EncryptUtils.ec(buildBody(),EncryptUtils.getKey())))
                .build();
    }

    /**
     * unionId is nested under param, the key the marketing endpoint requests here use, rather than
     * data.
     */
    private String buildBody(){
        JSONObject root = new JSONObject();
        root.put("act", "setAgency_Junior");

        JSONObject param = new JSONObject();
        param.put("unionId", unionId);
        root.put("param", param);

        return root.toJSONString();
    }
}
