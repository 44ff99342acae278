package com.lanravo.apps.android.util;

import android.content.Context;

import com.lanravo.apps.android.base.environment.module.DataModule;

import java.io.File;

/**
 * Small helpers of the older screens: files and the search history.
 */
public final class Tools {

    /** The bytes of all files under file (or of file itself). */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0L;
        if (file.isFile()) return file.length();
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Deletes file, and when it is a directory everything in it first. */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    /** Puts keyword first in the search history. */
    public static void saveSearchKeyword(Context context, String keyword) {
        DataModule.getInstance().addSearchHistory(keyword);
    }
}
