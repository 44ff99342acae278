/*
 * Drives the goods-share screen. onInit reads the product, count body, shop name, shop icon and
 * invite flag, and closes the page if there is no product. Otherwise it fills title, icon, pages
 * and rates, and requests a Tao password when the product has a coupon. The image, file and save
 * requests record one pending fetch (index, save flag, mode) before asking the model.
 * onFetchBitmap acts only on the result that matches that fetch, then always forwards the image to
 * onShareCompleted.
 */
package com.lanravo.apps.android.base.ui.goodshare;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;

import java.io.File;

public class GoodSharePresenter extends IPresenter<IGoodShareContract.View, IGoodShareContract.Method> {
    private ProductBean product;
    private MobileCountBody countBody;
    private String shopName;
    private String shopIcon;
    private String taoPassword;

    /**
     * Only one pending fetch is tracked. A new request overwrites the fields, so a result for an
     * earlier request no longer matches.
     */
    private boolean isAwaitingFetch = false;
    private int fetchId = 0;
    private boolean fetchWithSave = false;
    private int fetchMode = 0;

    /**
     * Each mode is set by one request method and chosen between in onFetchBitmap.
     */
    private static final int FETCH_IMAGE = 0;
    private static final int FETCH_FILE = 1;
    private static final int FETCH_SAVE = 2;

    public GoodSharePresenter(IGoodShareContract.View view, IGoodShareContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a(GoodSharePresenter.class);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // Values come from a MixDataBundle built over the intent and the saved bundle.
        MixDataBundle bundle = new MixDataBundle(view.getIntent(), savedInstanceState);
        product = (ProductBean) bundle.getSerializable("productBean");
        countBody = (MobileCountBody) bundle.getSerializable("countBody");
        shopName = bundle.getString("shopName", null);
        shopIcon = bundle.getString("shopIcon", null);
        boolean isInvitePage = bundle.getBoolean("isInviteFirst", false);
        if (product == null) {
            view.closePage();
        } else {
            view.showTitle(methods.getShareTitle(product));
            view.showPlatformIcon(methods.createShareImage(product));
            boolean hasCoupon = methods.hasCoupon(product);
            // hasCoupon decides whether the pager gets the password page. shareProduct returns the
            // page count and must run before dismissShareDialog, because it installs the
            // generators.
            view.initPages(hasCoupon, methods.shareProduct(countBody, product, shopName, shopIcon), isInvitePage);
            if (hasCoupon) onTaoPasswordRequested();
            view.showRates(methods.getCommissionRate(product), methods.getRebateRate());
            methods.dismissShareDialog();
        }
    }

    /**
     * Writes the product, shop name and shop icon under the same keys onInit reads.
     */
    @Override
    protected void onSaveState(Bundle outState) {
        MixDataBundle bundle = new MixDataBundle(outState);
        bundle.putSerializable("productBean", product);
        bundle.putString("shopName", shopName);
        bundle.putString("shopIcon", shopIcon);
    }

    public void onCopyPasswordClicked() {
        // taoPassword stays null until a password callback succeeds. Before that, copyToClipboard
        // ignores it and nothing is copied.
        methods.copyToClipboard(taoPassword);
        view.showToast("");
    }

    public void onShareFriendClicked() {
        methods.copyToClipboard(taoPassword);
        methods.reportShareClick(product);
        view.showShareTip();
    }

    public void onTaoPasswordRequested() {
        methods.requestTaoPassword(product);
    }

    public void requestShareImage(int index, boolean isSave) {
        view.showLoading("");
        isAwaitingFetch = true;
        // The image request keeps the caller's save flag; file and save requests force it to true.
        fetchWithSave = isSave;
        fetchId = index;
        fetchMode = FETCH_IMAGE;
        methods.updateShareState(index, isSave);
    }

    public void requestShareFile(int index) {
        view.showLoading("");
        isAwaitingFetch = true;
        fetchWithSave = true;
        fetchId = index;
        fetchMode = FETCH_FILE;
        methods.updateShareState(index, true);
    }

    public void requestShareSave(int index) {
        view.showLoading("");
        isAwaitingFetch = true;
        fetchWithSave = true;
        fetchId = index;
        fetchMode = FETCH_SAVE;
        methods.updateShareState(index, true);
    }

    public void onShareChannelSelected(int channelId) {
        methods.shareToChannel(channelId);
    }

    @BindObserver
    public void onTaoPasswordCallback(boolean isSuccess, String password, String data) {
        if (isSuccess) {
            // The full share text built around the password is stored, not the bare password, so
            // the copy actions copy the whole message.
            taoPassword = methods.buildShareText(product, password);
            view.showTaoPassword(true, taoPassword, methods.getCommissionRate(product));
        } else {
            view.showTaoPassword(false, null, methods.getCommissionRate(product));
        }
    }

    @BindObserver
    public void onShareCompleted(int channelId, boolean isSuccess, Bitmap imageUrl) {
        // Channel 0 updates the share image, and any other id updates the invite image.
        if (channelId == 0) {
            view.showShareImage(isSuccess, imageUrl);
        } else {
            view.showInviteImage(isSuccess, imageUrl);
        }
    }

    @BindObserver
    public void onFetchBitmap(int fetchId, boolean isImage, Bitmap image, File path) {
        // A result matches only while a fetch is pending, with the same index and a flag equal to
        // the requested save flag. For example, after requestShareImage(1, false), a result (1,
        // true, ...) is ignored. In image mode the flag also picks the target: true means a
        // timeline share with no copied text, false means a chat share with the copy text.
        if (isAwaitingFetch && this.fetchId == fetchId && isImage == fetchWithSave) {
            isAwaitingFetch = false;
            view.hideLoading();
            switch (fetchMode) {
                case FETCH_IMAGE:
                    if (image != null) {
                        methods.shareToWeChat(isImage, image, isImage ? null : view.getCopyText(), product);
                    } else {
                        view.showToast("");
                    }
                    break;
                case FETCH_FILE:
                    if (image != null && path != null) {
                        view.shareFile(path.getAbsolutePath());
                    } else {
                        view.showToast("");
                    }
                    break;
                case FETCH_SAVE:
                    if (image != null && path != null) {
                        // showSaved runs only when saveImage returns true; a false result shows
                        // nothing.
                        if (view.saveImage(path.getAbsolutePath())) view.showSaved(fetchId);
                    } else {
                        view.showToast("");
                    }
                    break;
            }
        }
        // Runs for every fetch result, matched or not, so the page preview updates even for
        // results nobody was waiting on.
        onShareCompleted(fetchId, image != null, image);
        if (image == null) LogUtils.e("" + " : " + "");
    }
}
