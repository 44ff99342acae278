package com.lanravo.apps.android.base.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the picture at url and decodes it; a reply that is no picture gives null.
 */
public class PictureRequest extends BaseRequest<Bitmap> {

    public String url;

    @Override
    public Request buildRequest() {
        LogUtils.log("Picture", url);
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    @Override
    public Bitmap parseResponse(Response response) throws IOException {
        return parseBitmap(response);
    }

    /**
     * The body of a successful response decoded as a picture; null for a failed response or a body
     * that does not decode.
     */
    public Bitmap parseBitmap(Response response) throws IOException {
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } finally {
            response.close();
        }
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Bitmap bitmap = parseResponse(response);
        if (bitmap != null) {
            onSuccess(bitmap);
        } else {
            onError("图片加载失败");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        onError("网络连接失败");
    }
}
