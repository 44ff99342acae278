package com.lanravo.apps.android.util;

import android.content.Context;

import java.io.File;

/**
 * The cached config files of the app (such as the sysinit copy IOSInitUtil keeps).
 */
public final class ConfigCacheUtil {

    /** Deletes the cached config file (a directory with all it holds). */
    public static void clearConfigCache(File cacheFile, Context context) {
        Tools.deleteDir(cacheFile);
    }
}
