/*
 * Reads the invite bean, the extra parameters and the detail flag from a bundle built over the
 * intent and any saved state. It has the method build the share items and sizes the view's pager
 * from the count. Share clicks show a progress dialog and record a pending request, and the
 * matching fetch result clears it and shares the image.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.brand.InviteBean;

import java.io.File;
import java.util.HashMap;

public class InviteSharePresenter extends IPresenter<IInviteShareContract.View, IInviteShareContract.Method> {

    private HashMap<String, String> otherParams;
    private boolean detailShare;
    private InviteBean inviteBean;

    private int requestedIndex = 0;
    private boolean requestedDetail = false;
    /**
     * Set by shareItem and cleared by the first matching fetch result. While it is true,
     * requestedIndex and requestedDetail describe the pending share.
     */
    private boolean waitingFetch;

    public InviteSharePresenter(IInviteShareContract.View view, IInviteShareContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        MixDataBundle bundle = new MixDataBundle(view.getIntent(), savedInstanceState);
        otherParams = (HashMap<String, String>) bundle.getSerializable("otherParams");
        detailShare = bundle.getBoolean("detailSharePic", false);
        inviteBean = (InviteBean) bundle.getSerializable("inviteBean");

        int size = methods.loadShareItems(inviteBean, detailShare, otherParams);
        view.initPages(size);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        MixDataBundle bundle = new MixDataBundle(outState);
        bundle.putSerializable("otherParams", otherParams);
        bundle.putSerializable("inviteBean", inviteBean);
    }


    public void shareItem(int position, boolean isHello) {
        view.showProgress("");
        this.waitingFetch = true;
        this.requestedDetail = isHello;
        this.requestedIndex = position;
        methods.shareItem(position, isHello);
    }

    public void showPage(int position) {
        methods.showPage(position);
    }

    public void preloadAround(int itemIndex) {
        methods.preloadAround(itemIndex);
    }

    /**
     * Called through the share-state observer; forwards the render result to the page at that
     * position.
     */
    @BindObserver
    public void onShareCompleted(int position, boolean success, Bitmap bitmap) {
        view.showBitmap(position, success, bitmap);
    }

    /**
     * Every fetch result updates its page. Only a result that arrives while a share is pending,
     * whose position equals requestedIndex and whose second argument equals the flag stored by
     * shareItem, dismisses the progress dialog. It then shares the bitmap, or shows a toast when
     * the bitmap is null.
     */
    @BindObserver
    public void onFetchBitmap(int position, boolean success, Bitmap bitmap, File file) {
        if (waitingFetch && requestedIndex == position && success == requestedDetail) {
            waitingFetch = false;
            view.dismissProgress();
            if (bitmap != null) {
                methods.shareBitmap(success, bitmap);
            } else {
                view.showToast("");
            }
        }
        view.showBitmap(position, bitmap != null, bitmap);
    }
}
