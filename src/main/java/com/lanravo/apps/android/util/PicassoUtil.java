package com.lanravo.apps.android.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.squareup.picasso.Callback;

import java.util.Set;

/**
 * The older screens' picture loading, over PicassoUtils. Each ImageView remembers the address it
 * shows, so a page whose pictures were released can load them again.
 */
public final class PicassoUtil {

    public static void loadImage(Activity activity, String url, ImageView view) {
        load(activity, url, view, null, null);
    }

    /**
     * Shows url in view, telling callback (may be null) how it went; the address is added to
     * tagSet (may be null) and is the load's tag.
     */
    public static void load(Activity activity, String url, ImageView view, Callback callback, Set<String> tagSet) {
        view.setTag(R.id.image_url_tag, url);
        if (tagSet != null && url != null) {
            tagSet.add(url);
        }
        PicassoUtils.displayWithCallback(PicassoUtils.load(url).tag(url == null ? view : url), view, callback);
    }

    /** Loads again every picture under root that releaseImages let go. */
    public static void loadImages(View root, Activity activity) {
        if (root instanceof ImageView) {
            ImageView view = (ImageView) root;
            Object url = view.getTag(R.id.image_url_tag);
            if (url instanceof String && view.getDrawable() == null) {
                PicassoUtils.display(PicassoUtils.load((String) url), view);
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                loadImages(group.getChildAt(i), activity);
            }
        }
    }

    /** Lets go of the pictures under root (their addresses stay for loadImages). */
    public static void releaseImages(View root) {
        if (root instanceof ImageView) {
            ImageView view = (ImageView) root;
            if (view.getTag(R.id.image_url_tag) != null) {
                PicassoUtils.cancel(view);
                view.setImageDrawable(null);
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseImages(group.getChildAt(i));
            }
        }
    }
}
