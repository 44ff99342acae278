/*
 * Requests item details from Http.itemInfoUrl, with query parameters built from itemId, uid, an
 * optional unionId, the app version name and an optional new-user flag. onResponse wraps the
 * parsed JSON in a ProductBean stamped with itemId, or passes the raw object on when withBean is
 * false. Neither path checks a status field.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetTaoProductRequest extends BaseRequest<JSONObject> {

    public String unionId;
    public String uid;
    public String itemId;
    public boolean checkNewUser = false;
    public boolean withBean = true;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("GetTaoProduct", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.itemInfoUrl);
        // share, itemId, uid and appVersion are added even when itemId or uid is null; how a null
        // value is handled is up to UrlBuilder.
        builder.addParam("share", "1");
        builder.addParam("itemId", itemId);
        builder.addParam("uid", uid);
        // unionId is skipped only when it is null; an empty string is still sent.
        if (unionId!=null) {
            builder.addParam("unionId", unionId);
        }
        builder.addParam("appVersion", Constant.versionName);
        // The flag is sent only as "true"; when checkNewUser is false the parameter is left out
        // rather than sent as "false".
        if (checkNewUser){
            builder.addParam("checkNewUser", "true");
        }
        return builder.build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject data = parseResponse(response);
        if (data != null) {
            if (withBean) {
                ProductBean bean = new ProductBean();
                bean.fromJson(data);
                // setItemId is applied after fromJson, so the bean ends up with the itemId this
                // request asked for.
                bean.setItemId(itemId);
                onSuccess(bean);
            } else {
                onSuccess(data);
            }
        } else {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException t) {
        super.onFailure(call, t);
        onError("网络连接失败");
    }
}
