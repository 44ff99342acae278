/*
 * Supplies images to Html.fromHtml from a disk cache and downloads any that are missing.
 * getDrawable URL-encodes the image source to build a cache file name ending in .jpg. If that file
 * decodes, it returns a drawable sized to the bitmap; otherwise it returns null and starts a
 * Picasso download. The download's Target writes the bitmap to that same file as JPEG and then
 * calls the Callback, so a later getDrawable call for the same source finds the file.
 */
package com.lanravo.apps.android.base.ui.messagedetail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.utils.PicassoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public class HtmlImageGetter implements Html.ImageGetter {

    private final FileModule fileModule;
    /**
     * Held for as long as the getter: the screen that makes it keeps no other reference.
     */
    private final Callback callback;
    /**
     * Picasso holds a Target weakly, so each download's Target is kept here until it ends.
     */
    private final Set<Target> pending = new HashSet<>();

    public HtmlImageGetter(FileModule fileModule, Callback callback) {
        this.fileModule = fileModule;
        this.callback = callback;
    }

    @Override
    public Drawable getDrawable(String source) {
        BitmapDrawable result = null;

        String fileName;
        try {
            fileName = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8, so this branch returns null without a download only in
            // theory.
            return result;
        }
        File f = fileModule.getCacheFile(fileName + ".jpg");
        // A file that exists but fails to decode gives null here, which falls into the download
        // branch; that branch then overwrites the file.
        Bitmap image = f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
        if (image != null) {
            result = new BitmapDrawable(image);
            // Html draws an image span at the drawable's bounds, so without these bounds the image
            // would have zero size.
            result.setBounds(0, 0, image.getWidth(), image.getHeight());
        } else {
            // Not cached yet: download, store as JPEG and notify the callback
            PicassoUtils.load(source)
                    .into(new Target() {
                        {
                            // The instance initializer runs when the Target is created, before
                            // into() starts the load, so the Target is held for the whole
                            // download.
                            pending.add(this);
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            pending.remove(this);
                            FileOutputStream os = null;
                            try {
                                File f = fileModule.getCacheFile(fileName + ".jpg");
                                // If the file is absent and cannot be created, the method returns
                                // without writing and without notifying.
                                if (!f.exists() && !f.createNewFile()) return;
                                 os = new FileOutputStream(f);
                                // JPEG is written at quality 100 whatever the source format was.
                                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                                    throw new RuntimeException("Failed to compress bitmap");
                                }
                                os.flush();
                                // The callback is reached only after a successful compress and
                                // flush.
                                if (callback != null) callback.onBitmapReady();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Removes a partly written file so that getDrawable does not treat
                                // it as cached.
                                fileModule.getCacheFile(fileName + ".jpg").delete();
                            } finally {
                                if (os != null) try {
                                    os.close();
                                } catch (IOException ignored) {}
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            // A failed download writes nothing and does not notify, so the image
                            // stays missing until the HTML is parsed again.
                            pending.remove(this);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }

                    });
        }
        // Null whenever the image was not already cached.
        return result;
    }

    /**
     * Notified once for each download that was written to the cache.
     */
    public interface Callback {
        void onBitmapReady();
    }
}
