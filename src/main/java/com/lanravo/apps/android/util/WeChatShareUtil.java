package com.lanravo.apps.android.util;

import android.graphics.Bitmap;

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
        int targetWidth = width;
        int targetHeight = height;
        if (keepRatio && source.getWidth() > 0 && source.getHeight() > 0) {
            float scale = Math.min(width * 1f / source.getWidth(), height * 1f / source.getHeight());
            targetWidth = Math.max(1, Math.round(source.getWidth() * scale));
            targetHeight = Math.max(1, Math.round(source.getHeight() * scale));
        }
        Bitmap thumb = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        if (recycle && thumb != source) {
            source.recycle();
        }
        return thumb;
    }
}
