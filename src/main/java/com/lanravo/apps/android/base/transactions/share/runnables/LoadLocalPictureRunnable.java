/*
 * Loads a bundled picture by its integer id through PicassoUtils, on whatever thread runs the
 * task, and returns the bitmap wrapped in a SoftReference.
 */
package com.lanravo.apps.android.base.transactions.share.runnables;

import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.tools.ResultRunnable;
import com.lanravo.apps.android.base.utils.PicassoUtils;

import java.lang.ref.SoftReference;

public class LoadLocalPictureRunnable implements ResultRunnable.IResultRunnable {

    private final int pictureId;

    public LoadLocalPictureRunnable(int id) {
        this.pictureId = id;
    }

    @Override
    public Object execute() {
        SoftReference ref;
        // Any throwable is logged and replaced by a SoftReference to null, so execute always
        // returns a reference and callers must check get() for null.
        try {
            ref = new SoftReference<>(PicassoUtils.getBitmap(PicassoUtils.load(pictureId)));
        } catch (Throwable cause) {
            LogUtils.e("加载本地图片失败" + " : " + cause);
            ref = new SoftReference<>(null);
        }
        return ref;
    }
}
