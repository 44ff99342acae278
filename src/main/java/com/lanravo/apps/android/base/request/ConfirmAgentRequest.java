/*
 * Builds a GET that confirms an agent by appending agentId to the confirm-agent base URL. Only
 * buildRequest is overridden here, so parsing and the callbacks come from BaseRequest.
 */
package com.lanravo.apps.android.base.request;

import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import okhttp3.Request;

/**
 * 确认代理请求
 */

public class ConfirmAgentRequest extends BaseRequest<Boolean> {

    public String agentId;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("ConfirmAgent",url);
        return  new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.confirmBcAgentUrl);
        builder.append(agentId);
        return builder.build();
    }
}
