package com.lanravo.apps.android.base.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Set;

/**
 * View helpers: inflating a layout for a parent, and letting go of the images a view tree shows.
 */
public final class ViewUtils {

    /**
     * Inflates layoutId with parent's layout params but does not attach it; the caller adds the
     * view where it wants.
     */
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Clears the image of every ImageView under root whose id is not in ignoredIds, and cancels
     * its pending load, so the bitmaps can be collected. Views are left in place.
     */
    public static void releaseImages(ViewGroup root, Set<Integer> ignoredIds) {
        if (root == null) return;
        for (int i = 0, count = root.getChildCount(); i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                releaseImages((ViewGroup) child, ignoredIds);
            } else if (child instanceof ImageView) {
                if (ignoredIds != null && ignoredIds.contains(child.getId())) continue;
                ImageView imageView = (ImageView) child;
                PicassoUtils.cancel(imageView);
                imageView.setImageDrawable(null);
            }
        }
    }
}
