package com.lanravo.apps.android.base.data.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picture held softly and kept in a PNG file: when memory drops it, getData reads the file
 * again; evicting it deletes the file.
 */
public class BitmapCacheObject extends SoftCacheObject<Bitmap> {

    private final File file;

    public BitmapCacheObject(File file) {
        this.file = file;
    }

    public BitmapCacheObject(File file, Bitmap bitmap) {
        this(file);
        setData(bitmap);
    }

    @Override
    protected Object load() {
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    @Override
    protected void onRestore(Object content) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) content).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.print(e);
        }
    }

    @Override
    protected void onEvict(Object content) {
        file.delete();
    }
}
