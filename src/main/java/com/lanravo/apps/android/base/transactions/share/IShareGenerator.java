package com.lanravo.apps.android.base.transactions.share;

import android.graphics.Bitmap;

import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.tools.ResultRunnable;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Makes the pictures of one share page in stages, driven by its ShareTransaction. generate starts
 * the first stage whose inputs are missing, through runTask and sendRequest; each result comes back
 * in onResult with the id it was started under. A stage that is done calls setCompleted(true):
 * the transaction then calls generate again for the next stage, until the friend and moments
 * pictures are set. A result that is no use (onResult gives false) or onFailed ends the page's run
 * as a failure.
 */
public abstract class IShareGenerator {

    private ShareTransaction transaction;
    private int index;
    private volatile boolean completed;

    private File friendFile;
    private File momentsFile;
    private SoftReference<Bitmap> friendBitmap;
    private SoftReference<Bitmap> momentsBitmap;

    /**
     * Starts the first stage that is not done yet.
     */
    public abstract void generate();

    /**
     * The result of the task or request started under id; null when it failed. false: the result
     * is no use and the run fails.
     */
    public abstract boolean onResult(int id, Object result);

    final void bind(ShareTransaction transaction, int index) {
        this.transaction = transaction;
        this.index = index;
    }

    protected void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * The current stage cannot be done: the page's run fails.
     */
    protected void onFailed() {
        if (transaction != null) {
            transaction.onGeneratorFailed(index);
        }
    }

    /**
     * Runs the job off the main thread; its result comes back in onResult(id, result).
     */
    protected void runTask(int id, ResultRunnable.IResultRunnable runnable) {
        if (transaction != null) {
            transaction.runTask(index, id, runnable);
        }
    }

    /**
     * Sends the request; what it delivers on success comes back in onResult(id, data), a failure
     * as onResult(id, null).
     */
    protected void sendRequest(int id, BaseRequest request) {
        if (transaction != null) {
            transaction.sendRequest(index, id, request);
        }
    }

    /**
     * The picture shared to a friend (the first one), saved in file.
     */
    protected void setFriendPicture(File file, Bitmap bitmap) {
        friendFile = file;
        friendBitmap = new SoftReference<>(bitmap);
    }

    /**
     * The picture shared to moments (the second one), saved in file.
     */
    protected void setMomentsPicture(File file, Bitmap bitmap) {
        momentsFile = file;
        momentsBitmap = new SoftReference<>(bitmap);
    }

    public Bitmap getFriendBitmap() {
        return friendBitmap != null ? friendBitmap.get() : null;
    }

    public Bitmap getMomentsBitmap() {
        return momentsBitmap != null ? momentsBitmap.get() : null;
    }

    public File getFriendFile() {
        return friendFile;
    }

    public File getMomentsFile() {
        return momentsFile;
    }

    /**
     * Both pictures are made and still held.
     */
    public boolean hasPictures() {
        return getFriendBitmap() != null && getMomentsBitmap() != null;
    }
}
