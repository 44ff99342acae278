package com.lanravo.apps.android.util;

import android.content.Context;

import com.lanravo.apps.android.base.environment.module.DataModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the older screens: files, cache keys and the search history.
 */
public final class Tools {

    /** The MD5 of text in hex, a file name safe key for a cached address. */
    public static String toCacheKey(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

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
