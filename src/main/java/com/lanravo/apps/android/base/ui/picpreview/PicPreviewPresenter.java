/*
 * Reads the start index and the picture URL strings, has the method object parse them, and either
 * shows the pages or closes the screen when nothing usable comes back. Save requests pass straight
 * through to the method object. Their outcome returns through onSavedBitmapCallback, which updates
 * the page and shows a toast.
 */
package com.lanravo.apps.android.base.ui.picpreview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;

import java.util.List;

public class PicPreviewPresenter extends IPresenter<IPicPreviewContract.View, IPicPreviewContract.Method> {

    private int pageIndex;
    private String picUrlArray;
    private String picUrl;

    public PicPreviewPresenter(IPicPreviewContract.View view, IPicPreviewContract.Method methods) {
        super(view, methods);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        MixDataBundle bundleX = new MixDataBundle(view.getIntent(), bundle);
        // A missing index defaults to the first page; both URL keys default to null, which
        // parseUris turns into a null list.
        pageIndex = bundleX.getInt("picIndex", 0);
        picUrlArray = bundleX.getString("picUrlArr", null);
        picUrl = bundleX.getString("picUrl", null);

        List<Uri> uris = methods.parseUris(picUrlArray, picUrl);
        if (uris == null) {
            view.close();
        } else {
            view.showPictures(pageIndex, uris);
        }
    }

    public void saveBitmap(int index, Bitmap bitmap) {
        methods.saveBitmap(index, bitmap);
    }

    @BindObserver
    public void onSavedBitmapCallback(boolean success, int i, String path) {
        if (success) {
            view.setSaveResult(i, true);
            view.showToast("保存图片成功 :" + path);
        } else {
            view.setSaveResult(i, false);
            view.showToast("保存图片失败 : " + path);
        }
    }

    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    protected void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        MixDataBundle bundleX = new MixDataBundle(bundle);
        // Only the two URL strings are written here; the page index is not stored by this method.
        bundleX.putString("picUrlArr", picUrlArray);
        bundleX.putString("picUrl", picUrl);
    }

    public void close() {
        view.close();
    }
}
