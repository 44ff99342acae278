/*
 * Writes a softly held Bitmap to a file as JPEG at quality 100. On success it returns a Pair of
 * the file and the same SoftReference, so the next step can reuse both. A null result means the
 * bitmap was already collected, the file was null, or writing failed.
 */
package com.lanravo.apps.android.base.transactions.share.runnables;

import android.graphics.Bitmap;
import android.util.Pair;

import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.tools.ResultRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;

public class SavePictureRunnable implements ResultRunnable.IResultRunnable {

    private final File file;
    private final SoftReference<Bitmap> bitmapReference;

    public SavePictureRunnable(File file, SoftReference<Bitmap> bitmapReference) {
        this.file = file;
        this.bitmapReference = bitmapReference;
    }

    @Override
    public Object execute() {
        // Taking the strong reference once keeps the bitmap alive for the whole write, even if
        // memory runs low meanwhile.
        Bitmap bitmap = bitmapReference.get();
        if (bitmap != null) {
            if (file != null) {
                FileOutputStream os = null;
                try {
                    // A missing file is created first; a false from createNewFile becomes an
                    // exception so that it reaches the shared catch and is logged.
                    if (!file.exists()) {
                        if (!file.createNewFile()) {
                            throw new RuntimeException("Failed to create file");
                        }
                    }
                    os = new FileOutputStream(file);
                    // compress returns false instead of throwing when it cannot encode, so that
                    // case is also turned into an exception.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                        throw new RuntimeException("Failed to compress bitmap");
                    }
                    os.flush();
                    return new Pair<>(file, bitmapReference);
                } catch (Throwable cause) {
                    LogUtils.e("保存图片失败" + " : " + cause);
                } finally {
                    // This runs on every path, including the successful return inside try, so the
                    // stream is always closed; errors from close are ignored.
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Throwable cause) {}
                    }
                }
            }
        }
        return null;
    }
}
