/*
 * Picks the base directories for the app's files once, at construction, and hands out paths under
 * them, creating directories on request. Below Android Q it uses folders on shared external
 * storage when that storage is mounted and write permission is granted, and the internal files
 * directory otherwise. From Q on it uses the app's external Documents directory, falling back to
 * the internal files directory when that is unavailable. The cache, Picasso cache and extra
 * directories sit under rootDir, while getSystemFile works under systemDir.
 */
package com.lanravo.apps.android.base.environment.module;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.environment.CustomApplication;

import java.io.File;

public class FileModule extends IModule {

    private String rootDir;

    private String systemDir;

    public FileModule(Context context) {

        super(context);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                    ContextCompat.checkSelfPermission(CustomApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                rootDir = Environment.getExternalStorageDirectory().toString() + File.separator + "lanravo";
                systemDir = Environment.getExternalStorageDirectory().toString() + File.separator + "system";
            } else {
                rootDir = context.getFilesDir().getPath();
                systemDir = context.getFilesDir().getPath();
            }
        } else {
            // Internal-storage defaults, replaced below unless getExternalFilesDir returns null,
            // which it does when shared storage is unavailable.
            rootDir = context.getFilesDir().getPath();
            systemDir = context.getFilesDir().getPath();
            File target = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (target == null) {
                rootDir = context.getFilesDir().getPath();
                systemDir = context.getFilesDir().getPath();
            } else {
                rootDir = target.getAbsolutePath();
                systemDir = target.getAbsolutePath();
            }
        }
    }

    /**
     * Only the cache directory is created; the named file itself is not.
     */
    public File getCacheFile(String name) {
        return new File(getCacheDir(), name);
    }

    public String getCachePath(String name) {
        return getCacheFile(name).toString();
    }

    public File getCacheDir() {
        return ensureDir("cache");
    }


    public File getPicassoCacheDir() {
        return ensureDir("cachePicasso");
    }

    public File getExtraFile(String name) {
        return new File(getExtraDir(), name);
    }

    public File getExtraDir() {
        return ensureDir("extra");
    }


    /**
     * The result of mkdirs is not checked, so the returned File may name a directory that could
     * not be created.
     */
    private File ensureDir(String path) {
        File target = new File(rootDir, path);

        if (!target.exists()) {
            target.mkdirs();
        }

        return target;
    }


    public File getSystemFile(String name) {
        File target;

        // An empty or null name yields systemDir itself. Any other name is created as a directory
        // by mkdirs; for example, getSystemFile("x") leaves a folder named x inside systemDir.
        if (TextUtils.isEmpty(name)) {
            target = new File(systemDir);
        } else {
            target = new File(systemDir, name);
        }

        if (!target.exists()) {
            target.mkdirs();
        }

        return target;
    }

    public static FileModule getInstance() {
        return CustomApplication.currentFileModule();
    }
}
