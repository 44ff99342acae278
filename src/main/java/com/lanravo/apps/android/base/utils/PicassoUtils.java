package com.lanravo.apps.android.base.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.IOException;

/**
 * The app's image loading, over Picasso: one Picasso whose downloads are kept in FileModule's
 * picture cache directory. load makes a request (a picture address or a drawable resource) that
 * the caller may add placeholders to; display shows it in a view or hands it to a target.
 */
public final class PicassoUtils {

    private static final long DISK_CACHE_SIZE = 50L * 1024 * 1024;

    private static Picasso picasso;

    public static synchronized Picasso getPicasso() {
        if (picasso == null) {
            CustomApplication application = CustomApplication.getInstance();
            Picasso.Builder builder = new Picasso.Builder(application);
            FileModule fileModule = FileModule.getInstance();
            if (fileModule != null) {
                builder.downloader(new OkHttp3Downloader(fileModule.getPicassoCacheDir(), DISK_CACHE_SIZE));
            }
            picasso = builder.build();
        }
        return picasso;
    }

    /** A request for the picture at url; an empty url makes a request that only shows its placeholder. */
    public static RequestCreator load(String url) {
        return getPicasso().load(TextUtils.isEmpty(url) ? null : url);
    }

    /** A request for a picture by its uri (a file, a content uri or an address). */
    public static RequestCreator load(Uri uri) {
        return getPicasso().load(uri);
    }

    /** A request for a drawable resource. */
    public static RequestCreator load(int resId) {
        return getPicasso().load(resId);
    }

    public static void display(RequestCreator request, ImageView imageView) {
        request.into(imageView);
    }

    public static void display(RequestCreator request, Target target) {
        request.into(target);
    }

    /** As display, telling callback (when not null) whether the picture came. */
    public static void displayWithCallback(RequestCreator request, ImageView imageView, Callback callback) {
        request.into(imageView, callback);
    }

    /** Stops the load that would still fill imageView. */
    public static void cancel(ImageView imageView) {
        getPicasso().cancelRequest(imageView);
    }

    /** Stops every load made with tag. */
    public static void cancelTag(Object tag) {
        getPicasso().cancelTag(tag);
    }

    /** The picture itself, loaded on the calling thread (never the UI thread). */
    public static Bitmap getBitmap(RequestCreator request) throws IOException {
        return request.get();
    }
}
