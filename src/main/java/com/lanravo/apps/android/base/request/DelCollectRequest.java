/*
 * Deletes one or more collected articles by POSTing plain JSON with uid, act "collect" and tid to
 * the delete endpoint. tid is either the single tid string or, when tidList is set, a JSON array
 * copied from that list. The list wins whenever it is non-null. Reply handling matches
 * DelAllCollectRequest: status 0 yields the reply, anything else an error.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 删除收藏文章接口
 */

public class DelCollectRequest extends BaseRequest<JSONObject> {

    public String uid;
    public String tid;
    public List<String> tidList;

    @Override
    public Request buildRequest() {
        LogUtils.log("DelCollect", Http.deleteCollectUrl);
        return new Request.Builder()
                .url(Http.deleteCollectUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, buildBody()))
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildBody() {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("act", "collect");

        // A non-null but empty tidList still takes this branch, sends tid as [] and ignores the
        // single tid. For tidList [a, b] the body holds "tid":["a","b"].
        if (tidList!=null){
            final int size = tidList.size();
            JSONArray arrayJson = new JSONArray();
            for (int i=0;i<size;i++){
                arrayJson.add(tidList.get(i));
            }
            json.put("tid", arrayJson);
        }else {
            // Here tid is a plain string; if it is also null, fastjson omits the key and the body
            // has no tid at all.
            json.put("tid", tid);
        }
        return json.toJSONString();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            final JSONObject result = parseResponse(response);
            if (result.getIntValue("status") == 0) {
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

}
