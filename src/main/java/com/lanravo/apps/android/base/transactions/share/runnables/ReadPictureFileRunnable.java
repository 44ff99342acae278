/*
 * Decodes an image file into a Bitmap with BitmapFactory, and returns null when the file is null
 * or decoding throws.
 */
package com.lanravo.apps.android.base.transactions.share.runnables;

import android.graphics.BitmapFactory;

import com.lanravo.apps.android.base.tools.ResultRunnable;

import java.io.File;

public class ReadPictureFileRunnable implements ResultRunnable.IResultRunnable {

    private final File file;

    public ReadPictureFileRunnable(File file) {
        this.file = file;
    }

    @Override
    public Object execute() {
        try {
            if (file != null) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } catch (Throwable cause) {}
        // Reached when the file is null or decoding threw; BitmapFactory itself also returns null
        // for data it cannot decode.
        return null;
    }
}
