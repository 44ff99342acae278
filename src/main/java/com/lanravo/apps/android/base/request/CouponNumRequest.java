/*
 * Fetches a coupon count with a GET and reports it through onSuccess. The URL is the coupon-count
 * URL followed directly by couponQuery, so couponQuery must already hold any separator and
 * encoding the URL needs.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取优惠券张数
 */

public class CouponNumRequest extends BaseRequest<Integer> {

    public String couponQuery;

    @Override
    public Request buildRequest() {
        String url = Http.couponNumUrl + couponQuery;
        LogUtils.log("SysInit", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    public Integer parseCount(Response response) throws IOException {
        // 解析优惠券数量
        JSONObject json = JSONObject.parseObject(response.body().string());
        // A non-zero status yields 0, so 0 stands for both no coupons and a rejected query; a
        // missing count also reads as 0.
        return json.getIntValue("status") == 0 ? json.getIntValue("count") : 0;
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            onSuccess(parseCount(response));
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }
}
