/*
 * Downloads a picture as a ResultRunnable task. A PictureRequest is built for the url and sent
 * through HttpModule's executeBackup. Its response is decoded to a Bitmap, which is returned
 * inside a SoftReference.
 */
package com.lanravo.apps.android.base.transactions.share.runnables;

import android.graphics.Bitmap;

import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.request.PictureRequest;
import com.lanravo.apps.android.base.tools.ResultRunnable;

import java.lang.ref.SoftReference;

public class LoadPictureRunnable implements ResultRunnable.IResultRunnable {

    private final String url;

    public LoadPictureRunnable(String url) {
        this.url = url;
    }

    @Override
    public Object execute() {
        SoftReference<Bitmap> ref;
        try {
            PictureRequest request = new PictureRequest();
            request.url = url;
            Bitmap bitmap = request.parseBitmap(HttpModule.getInstance().executeBackup(request.buildRequest()));
            ref = new SoftReference<>(bitmap);
        } catch (Throwable cause) {
            // A failure in building, sending or decoding ends here, so the returned reference is
            // never null itself but its get() may be.
            LogUtils.e("下载图片失败" + " : " + cause);
            ref = new SoftReference<>(null);
        }
        return ref;
    }
}
