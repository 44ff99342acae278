/*
 * Sends phone and the file as a multipart form to the image upload endpoint. onResponse is not
 * overridden, so the base class handles the answer, and only a network failure is mapped to a text
 * here.
 */
package com.lanravo.apps.android.base.request;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads a user's head picture file for the account of the given phone.
 */
public class UploadHeadPicRequest extends BaseRequest<JSONObject> {

    public String phone;
    public File file;

    @Override
    public Request buildRequest() {
        LogUtils.log("UploadHeadPic", Http.taokeUploadImageUrl);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone)
                .addFormDataPart("file", file.getName(), RequestBody.create(Http.ContentType.octetStreamType, file))
                .build();
        return new Request.Builder()
                .url(Http.taokeUploadImageUrl)
                .post(body)
                .build();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
