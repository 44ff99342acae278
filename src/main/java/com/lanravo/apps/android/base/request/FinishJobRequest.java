/*
 * Reports a finished job with a GET to the finish-job base URL, with unionId, jobId and jobType
 * appended in that order. parseResponse reduces the reply to true only when a status key is
 * present and equals 0. Any parse failure is rethrown as IOException. onResponse therefore passes
 * true or false to onSuccess, never null, and reaches onError only through its catch.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 完成任务请求
 */

public class FinishJobRequest extends BaseRequest<Boolean> {

    public String unionId;
    public String jobId;
    public int jobType;


    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("FinishJob", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    public Boolean parseResponse(Response response) throws IOException {
        try {
            // A body whose text is empty parses to null, so the next line throws and the catch
            // wraps that in an IOException.
            JSONObject result = JSONObject.parseObject(response.body().string());
            // containsKey is needed because getIntValue reads a missing status as 0; without it a
            // body of {} would count as success.
            return result.containsKey("status") && result.getIntValue("status") == 0;
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            final Boolean result = parseResponse(response);
            if (result != null) {
                onSuccess(result);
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

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.finishJobUrl);

        builder.append(unionId)
                .append(jobId)
                .append(String.valueOf(jobType));

        return builder.build();
    }
}
