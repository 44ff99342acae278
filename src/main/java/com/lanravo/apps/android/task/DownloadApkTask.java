package com.lanravo.apps.android.task;

import android.app.Activity;
import android.support.v4.content.FileProvider;

import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.db.UpgradeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new version's APK from the upgrade's url into the destination file, telling the
 * upgrade's notifier the progress in percent, then the file's content uri, or that it failed. The file is
 * written beside the destination first and takes its name only when complete, so a broken
 * download never stands as the APK. A failed task clears itself from the upgrade, so that another
 * try can start. Run it off the main thread.
 */
public class DownloadApkTask implements Runnable {

    private static final int BUFFER = 8192;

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
        File partFile = new File(destFile.getPath() + ".part");
        try {
            LogUtils.log("DownloadApk", upgradeInfo.url);
            Request request = new Request.Builder().url(upgradeInfo.url).get().build();
            Response response = HttpModule.getInstance().executeMain(request);
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("download failed: " + response.code());
                }
                long total = body.contentLength();
                long received = 0;
                int reported = 0;
                File dir = destFile.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(partFile);
                try {
                    byte[] buffer = new byte[BUFFER];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        received += n;
                        if (total > 0) {
                            int progress = (int) (received * 100 / total);
                            if (progress != reported) {
                                reported = progress;
                                notifyProgress(progress);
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
                throw new IOException("cannot replace " + destFile);
            }
            if (!partFile.renameTo(destFile)) {
                throw new IOException("cannot rename " + partFile);
            }
            notifyProgress(100);
            if (upgradeInfo.notifier != null) {
                // The installer reads the file through the app's FileProvider (UpgradeActivity parses
                // this as the apk's uri from Android 10 on).
                upgradeInfo.notifier.onSuccess(FileProvider.getUriForFile(activity, "com.lanravo.apps.android.fileprovider", destFile).toString());
            }
        } catch (Exception e) {
            LogUtils.e("DownloadApk : " + e);
            partFile.delete();
            upgradeInfo.mTask = null;
            if (upgradeInfo.notifier != null) {
                upgradeInfo.notifier.onFailure();
            }
        }
    }

    private void notifyProgress(int progress) {
        if (upgradeInfo.notifier != null) {
            upgradeInfo.notifier.onProgress(progress);
        }
    }
}
