/*
 * Declares the two sides of the product share screen. View takes what is to be shown (page setup,
 * poster bitmaps, the Taobao password, rates and loading state) and gives back the friend copy
 * text and picture-file saving. Method holds the product-side work: the commission rate, the
 * poster bitmap and share title, clipboard, WeChat and channel sharing, and the password request.
 * The pages are laid out by initPages before any poster or password is shown on them.
 */
package com.lanravo.apps.android.base.ui.goodshare;

import android.graphics.Bitmap;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;

public interface IGoodShareContract {
    interface View extends IExtendedView {
        void closePage();

        void showTitle(String title);

        void showPlatformIcon(Bitmap icon);

        /** hasTaoPasswordPage adds the Taobao password page after the pageCount posters. */
        void initPages(boolean hasTaoPasswordPage, int pageCount, boolean isInvitePage);

        void showRates(float commissionRate, double rebateRate);

        void showShareTip();

        void showLoading(String text);

        void hideLoading();

        /**
         * The three values match, in order, what TaoPasswordPage reads from an EVENT_PASSWORD
         * event; when success is false, that page shows only its reload button.
         */
        void showTaoPassword(boolean success, String text, float commissionRate);

        /** The product poster (page 0). */
        void showShareImage(boolean success, Bitmap bitmap);

        /** The invite poster (page 1). */
        void showInviteImage(boolean success, Bitmap bitmap);

        /** The text copied with a poster shared to a friend. */
        String getCopyText();

        void shareFile(String path);

        /** Puts the picture file into the gallery; false when it could not. */
        boolean saveImage(String path);

        /**
         * index is a page position, the same kind of value ShareGoodPage compares with its own
         * position on EVENT_SAVED.
         */
        void showSaved(int index);
    }

    interface Method extends IMethod {
        float getCommissionRate(ProductBean productBean);

        Bitmap createShareImage(ProductBean productBean);

        String getShareTitle(ProductBean productBean);

        double getRebateRate();

        void reportShareClick(ProductBean product);

        int shareProduct(MobileCountBody countBody, ProductBean productBean, String shopName, String shopIcon);

        void dismissShareDialog();

        void copyToClipboard(String content);

        void shareToWeChat(boolean isTimeline, Bitmap template, String copiedText, ProductBean productBean);

        boolean hasCoupon(ProductBean productBean);

        void requestTaoPassword(ProductBean product);

        String buildShareText(ProductBean product, String taoPassword);

        void shareToChannel(int index);

        void updateShareState(int index, boolean isSave);
    }
}
