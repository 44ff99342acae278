/*
 * Fetches product details over GET from Http.jdItemInfoUrl, with the goods id, user and version as
 * query parameters, and passes them on either as a ProductBean or as raw JSON. buildRequest gets
 * its URL from buildUrl. onResponse accepts any reply that parses to a non-null object, without
 * checking a status field. useProductBean chooses which of the two shapes reaches onSuccess.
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

public class GetJdProductRequest extends BaseRequest<JSONObject> {
    public String goodsId;
    public String uid;
    public String unionId;
    /**
     * When true, adds checkNewUser=true to the query; when false, the parameter is left out rather
     * than sent as false.
     */
    public boolean checkNewUser = false;
    /**
     * Chooses the onSuccess payload: a ProductBean filled from the reply when true, the parsed
     * JSONObject itself when false.
     */
    public boolean useProductBean = true;

    @Override
    public Request buildRequest() {
        String url = buildUrl();
        LogUtils.log("GetJdProduct", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    public JSONObject parseResponse(Response response) throws IOException {
        return parseJson(response);
    }

    private String buildUrl() {
        UrlBuilder builder = new UrlBuilder(Http.jdItemInfoUrl);
        builder.addParam("share", "1");
        builder.addParam("GoodsID", goodsId);
        builder.addParam("uid", uid);
        // Only a null unionId is left out; an empty string is still passed to addParam.
        if (unionId != null) {
            builder.addParam("unionId", unionId);
        }
        // The version is sent as Constant.versionName here, while the message requests send
        // Constant.versionCode.
        builder.addParam("appVersion", Constant.versionName);
        if (checkNewUser) {
            builder.addParam("checkNewUser", "true");
        }
        return builder.build();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        JSONObject result = parseResponse(response);
        if (result != null) {
            if (useProductBean) {
                ProductBean product = new ProductBean();
                product.fromJson(result);
                // The request's goodsId is applied after fromJson, so it takes precedence over any
                // id that fromJson set from the reply.
                product.setGoodsId(goodsId);
                onSuccess(product);
            } else {
                onSuccess(result);
            }
        } else {
            onError("网络错误请重试");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The base class's failure handling runs first, then the connection error goes to the
        // caller.
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
