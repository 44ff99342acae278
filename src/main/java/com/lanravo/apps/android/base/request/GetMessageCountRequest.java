/*
 * Builds a GET URL for a message count from the user id, a timestamp and the app version code.
 * Reply handling and the Integer result are left to the base class, since this class defines
 * neither.
 */
package com.lanravo.apps.android.base.request;

import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import okhttp3.Request;

public class GetMessageCountRequest extends BaseRequest<Integer> {
    public String userId;
    public long timestamp;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("GetMessageCount", url);
        // No method is set, and OkHttp's Request.Builder defaults to GET.
        return new Request.Builder()
                .url(url)
                .build();
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.taokeMsgCountUrl);
        builder.addPath(userId);
        // The timestamp is appended as its decimal string after the user id segment.
        builder.addPath(String.valueOf(timestamp));
        builder.addParam("appVersion", Constant.versionCode);
        return builder.build();
    }
}
