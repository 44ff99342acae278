package com.lanravo.apps.android.util;

import android.content.Context;

import com.lanravo.apps.android.base.environment.module.DataModule;

/**
 * The histories the app keeps in its preferences.
 */
public final class SpUtil {

    /** Empties the kept histories: the product and the article searches. */
    public static void clearAll(Context context) {
        DataModule data = DataModule.getInstance();
        // The clear methods remove the stored list only once it is loaded.
        data.getSearchHistory();
        data.clearSearchHistory();
        data.getArticleSearchHistory();
        data.clearArticleSearchHistory();
    }
}
