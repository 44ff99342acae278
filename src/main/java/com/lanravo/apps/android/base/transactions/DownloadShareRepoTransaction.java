/*
 * Builds the text to share for one repo and downloads its pictures into numbered files, all on the
 * thread that calls execute. Picture urls come from the repo's picture list, which may hold
 * ProductBean or PictureData items; empty urls are skipped. The pictures are fetched one at a
 * time, and each one streams to disk with the cancel flag checked between buffers. The first
 * failed download ends the run with a failure report; a cancel ends it with no report at all.
 */
package com.lanravo.apps.android.base.transactions;

import android.text.TextUtils;

import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.request.PictureRequest;
import com.lanravo.apps.android.base.ui.sharerepo.PictureData;
import com.lanravo.apps.android.base.ui.sharerepo.ShareRepoData;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.virtualightning.stateframework.state.StateRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Downloads the pictures of one repo into a folder of its own and makes the text to share: the
 * repo's content, followed by the app's share link when hasUrl. It runs on the calling thread
 * (execute) and tells the record:
 * progressState (ShareRepoData repo, Integer done, Integer total) after each picture, and
 * doneState (ShareRepoData repo, Boolean success, File[] pictures, String content, String picDir)
 * at the end; a cancelled download tells nothing more.
 */
public class DownloadShareRepoTransaction {

    private final CustomApplication application;
    private final String progressState;
    private final String doneState;
    private final boolean hasUrl;
    private final ShareRepoData repoData;
    private final StateRecord stateRecord;

    /**
     * Both flags are volatile because cancel and isRunning may be called from other threads while
     * execute loops.
     */
    private volatile boolean running;
    private volatile boolean cancelled;

    public DownloadShareRepoTransaction(CustomApplication application, String progressState, String doneState,
                                        boolean hasUrl, ShareRepoData repoData, StateRecord stateRecord) {
        this.application = application;
        this.progressState = progressState;
        this.doneState = doneState;
        this.hasUrl = hasUrl;
        this.repoData = repoData;
        this.stateRecord = stateRecord;
        // Running from creation, so a second start before execute is ignored too.
        this.running = true;
    }

    /**
     * Turns false as soon as cancel is called, even while execute is still inside a download.
     */
    public boolean isRunning() {
        return running && !cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    public void execute() {
        try {
            // A null content counts as empty, so the share link can still be added without a null
            // check.
            String content = repoData.content == null ? "" : repoData.content;
            if (hasUrl) {
                String shareUrl = SysInitModule.getSysInitEntity().getShareUrl();
                if (!TextUtils.isEmpty(shareUrl)) {
                    // Content "Hi" with link U gives "Hi\nU"; empty content gives just U, with no
                    // leading newline.
                    content = content.length() == 0 ? shareUrl : content + "\n" + shareUrl;
                }
            }

            List<String> urls = new ArrayList<>();
            if (repoData.pictures != null) {
                for (Object picture : repoData.pictures) {
                    // Any item that is not a ProductBean is cast to PictureData; an item of
                    // another type throws ClassCastException, which leaves execute after running
                    // is cleared.
                    String url = picture instanceof ProductBean ? ((ProductBean) picture).getPicUrl() : ((PictureData) picture).imageUrl;
                    // Skipped urls take no number. Three pictures whose second has no url give the
                    // files 1.jpg and 2.jpg.
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
            }

            // The folder is <extra dir>/shareRepo/<cleaned uuid>, so a repeat run for the same
            // repo writes over the same numbered files.
            File dir = new File(application.getFileModule().getExtraDir(), "shareRepo" + File.separator + safeName(repoData.uuid));
            // If the folder cannot be made, failure is reported with no picture folder.
            if (!dir.exists() && !dir.mkdirs()) {
                finish(false, null, content, null);
                return;
            }
            File[] files = new File[urls.size()];
            for (int i = 0; i < urls.size(); i++) {
                // A cancel seen here returns before finish, so doneState is never sent.
                if (cancelled) {
                    return;
                }
                File file = new File(dir, (i + 1) + ".jpg");
                if (!download(urls.get(i), file)) {
                    // The files written so far stay on disk, but the failure report passes no
                    // pictures, only the folder.
                    finish(false, null, content, dir.getAbsolutePath());
                    return;
                }
                files[i] = file;
                if (!cancelled) {
                    // Reports the count done and the total, for example 2 and 5 after the second
                    // of five pictures.
                    stateRecord.a(progressState, repoData, i + 1, urls.size());
                }
            }
            // With no urls the run still succeeds, but pictures is null rather than an empty
            // array.
            finish(true, files.length == 0 ? null : files, content, dir.getAbsolutePath());
        } finally {
            // Clears the flag on every exit, including a cancel and a thrown exception.
            running = false;
        }
    }

    private void finish(boolean success, File[] files, String content, String picDir) {
        if (!cancelled) {
            stateRecord.a(doneState, repoData, success, files, content, picDir);
        }
    }

    private boolean download(String url, File file) {
        PictureRequest request = new PictureRequest();
        request.url = url;
        Response response = null;
        try {
            response = HttpModule.getInstance().executeBackup(request.buildRequest());
            // A response that is not 2xx, or one without a body, fails before any file is created.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        // A cancel mid-stream leaves a partial file; execute then calls finish,
                        // which stays silent because cancelled is set.
                        return false;
                    }
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtils.e("下载分享图片失败 : " + e);
            return false;
        } finally {
            if (response != null) {
                // The response is closed on every path, including the early returns, which also
                // releases the body's stream.
                response.close();
            }
        }
    }

    /**
     * The repo's uuid as a folder name: anything but letters, digits, '-' and '_' becomes '_'.
     */
    private static String safeName(String uuid) {
        // "ab/c d" becomes "ab_c_d"; a null or empty uuid uses the folder "repo".
        return TextUtils.isEmpty(uuid) ? "repo" : uuid.replaceAll("[^A-Za-z0-9_-]", "_");
    }
}
