/*
 * Resolves colours through the application context and picks the layout-listener removal call by
 * SDK level, so callers need no version checks.
 */
package com.lanravo.apps.android.base.utils;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanravo.apps.android.base.environment.CustomApplication;

/**
 * Calls that differ between Android versions.
 */
public final class CompatUtils {

    /**
     * Uses the application instance rather than an Activity, so it needs that instance to exist
     * before the call.
     */
    public static int getColor(int colorId) {
        return ContextCompat.getColor(CustomApplication.getInstance(), colorId);
    }

    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Levels before JELLY_BEAN lack removeOnGlobalLayoutListener, so they take the deprecated
        // removeGlobalOnLayoutListener call, whose warning the annotation suppresses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }
}
