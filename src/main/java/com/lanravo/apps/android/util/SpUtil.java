package com.lanravo.apps.android.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's default preferences.
 */
public final class SpUtil {

    /** Empties the default preferences. */
    public static void clearAll(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }
}
