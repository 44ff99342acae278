package com.lanravo.apps.android.util;

import android.graphics.Bitmap;

import com.lanravo.apps.android.base.utils.BitmapUtils;

/**
 * Pictures for WeChat shares (the open SDK keeps a share's thumbnail small).
 */
public final class WeChatShareUtil {

    /**
     * A copy of source scaled to width x height for a share's thumbnail. With keepRatio the
     * picture keeps its shape and fits inside; with recycle the source is recycled afterwards.
     */
    public static Bitmap createThumbnail(Bitmap source, int width, int height, boolean keepRatio, boolean recycle) {
        if (source == null) return null;
        if (keepRatio) return BitmapUtils.scaleBitmap(source, width, height, recycle);
        Bitmap thumb = Bitmap.createScaledBitmap(source, width, height, true);
        if (recycle && thumb != source) {
            source.recycle();
        }
        return thumb;
    }
}
