package com.lanravo.apps.android.task;

import android.app.Activity;

import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.db.UpgradeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the upgrade's apk into the destination file, telling the upgrade's notifier the
 * percentage done, then the file's path, or the failure. The task is the upgrade's one download:
 * it clears itself from the upgrade when it ends.
 */
public class DownloadApkTask implements Runnable {

    private final Activity activity;
    private final File destFile;
    private final UpgradeInfo upgradeInfo;

    public DownloadApkTask(Activity activity, File destFile, UpgradeInfo upgradeInfo) {
        this.activity = activity;
        this.destFile = destFile;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void run() {
        UpgradeInfo.IDownloadNotifier notifier = upgradeInfo.notifier;
        File partFile = new File(destFile.getPath() + ".part");
        try {
            Request request = new Request.Builder().url(upgradeInfo.url).get().build();
            Response response = HttpModule.getInstance().executeBackup(request);
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("download failed: " + response.code());
                }
                long total = body.contentLength();
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(partFile);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent && notifier != null) {
                                lastPercent = percent;
                                notifier.onProgress(percent);
                            }
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            if (destFile.exists() && !destFile.delete()) {
                throw new java.io.IOException("cannot replace " + destFile);
            }
            if (!partFile.renameTo(destFile)) {
                throw new java.io.IOException("cannot move " + partFile);
            }
            upgradeInfo.mTask = null;
            if (notifier != null) {
                notifier.onProgress(100);
                notifier.onSuccess(destFile.getAbsolutePath());
            }
        } catch (Exception e) {
            partFile.delete();
            upgradeInfo.mTask = null;
            if (notifier != null && !activity.isFinishing()) {
                notifier.onFailure();
            }
        }
    }
}
