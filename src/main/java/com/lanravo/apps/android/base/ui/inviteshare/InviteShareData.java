/*
 * Holds the state of one shareable invite image: its id, bitmap caches, share text and type
 * values, and the loaded and loadFailed flags that InviteShareAdapter reads and sets. Two
 * instances count as equal when their shareId values are equal.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import com.lanravo.apps.android.base.data.cache.BitmapCacheObject;
import com.lanravo.apps.android.base.tools.AsyncTaskGroup;

public class InviteShareData {

    public final String shareId;//用于查找和比较的唯一标识
    public BitmapCacheObject bitmapCache;
    public BitmapCacheObject qrCodeCache;

    public AsyncTaskGroup taskGroup;
    public boolean loaded;
    public boolean loadFailed;

    public BitmapCacheObject thumbCache;
    public String shareText;

    public int shareType;
    public int imageType;
    public int position;


    public InviteShareData(String shareId) {

        this.shareId = shareId;
        this.loaded = false;
        this.loadFailed = false;
        // For every task index, the group's isTaskFailureContinue answers false, and its
        // completion hook does nothing here.
        taskGroup = new AsyncTaskGroup(0,1) {
            @Override
            protected boolean isTaskFailureContinue(int i) {
                return false;
            }

            @Override
            protected void onCompleted() {

            }
        };
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    @Override
    public boolean equals(Object o) {

        // Compares shareId against another InviteShareData; any other object falls back to
        // identity comparison.
        return o instanceof InviteShareData ? ((InviteShareData)o).shareId.equals(this.shareId) : super.equals(o);
    }
}
