package com.lanravo.apps.android.base.core;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.virtualightning.stateframework.state.StateRecord;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request to the app's server that is its own okhttp Callback. Its result goes to its
 * StateRecord under its state id, as (tag, success, data, message), the tag only when one is
 * set: on success (true, data, null), on error (false, null, message).
 */
public abstract class BaseRequest<T> implements Callback {

    private StateRecord stateRecord;
    private String stateId;

    /** Handed back first to the observer with the result, when set. */
    public Object tag;

    public void setStateRecord(StateRecord stateRecord) {
        this.stateRecord = stateRecord;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public abstract Request buildRequest();

    /**
     * The answer as the request's result; by default the body as plain JSON.
     */
    @SuppressWarnings("unchecked")
    public T parseResponse(Response response) throws IOException {
        return (T) parseJson(response);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            onResponse(response);
        } finally {
            response.close();
        }
    }

    /**
     * Parses the response and delivers it; a request that checks the server's status overrides
     * this.
     */
    public void onResponse(Response response) throws IOException {
        T result;
        try {
            result = parseResponse(response);
        } catch (Exception e) {
            onError("网络错误请重试");
            return;
        }
        onSuccess(result);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.log("Request failure : " + getClass().getSimpleName() + " , " + e);
    }

    protected void onSuccess(Object data) {
        notifyState(true, data, null);
    }

    protected void onError(String message) {
        notifyState(false, null, message);
    }

    private void notifyState(boolean success, Object data, String message) {
        if (stateRecord == null || stateId == null) {
            return;
        }
        if (tag != null) {
            stateRecord.a(stateId, tag, success, data, message);
        } else {
            stateRecord.a(stateId, success, data, message);
        }
    }

    protected JSONObject parseJson(Response response) throws IOException {
        return parseJson(response, false);
    }

    /**
     * encrypted: the body is the server's answer in EncryptUtils' encoding.
     */
    protected JSONObject parseJson(Response response, boolean encrypted) throws IOException {
        byte[] body = response.body().bytes();
        if (encrypted) {
            body = EncryptUtils.ds(body);
        }
        return JSONObject.parseObject(new String(body, StandardCharsets.UTF_8));
    }
}
