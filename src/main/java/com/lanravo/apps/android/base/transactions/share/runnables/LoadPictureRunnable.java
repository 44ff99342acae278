package com.lanravo.apps.android.base.transactions.share.runnables;

import android.graphics.Bitmap;

import com.lanravo.apps.android.AppMain;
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
            Bitmap bitmap = request.parseBitmap(HttpModule.getInstance().executeBackup(request.build()));
            ref = new SoftReference<>(bitmap);
        } catch (Throwable cause) {
            AppMain.logError("下载图片失败", cause);
            ref = new SoftReference<>(null);
        }
        return ref;
    }
}
