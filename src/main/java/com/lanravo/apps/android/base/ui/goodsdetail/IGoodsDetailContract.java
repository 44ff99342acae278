/*
 * Defines the two sides of the goods-detail screen. View lists the UI operations: drawing goods
 * info, loading, error and expired states, dialogs, and opening Taobao, JD, Kepler, Ali H5, login,
 * share or external pages. Method lists data queries (tracking id, buy alert, auth expiry, app
 * availability, login state) and actions (favorites, buy, cart, bargain cut, transfer links, mini
 * programs). Several View calls take a Runnable or callback object alongside the dialog they show.
 */
package com.lanravo.apps.android.base.ui.goodsdetail;

import android.os.Bundle;

import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.award.ReimburseCutInfo;
import com.lanravo.apps.android.base.dataset.other.BuyAlertBean;
import com.lanravo.apps.android.base.dataset.other.GoodDetailBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.dialog.AliAuthDialog;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;

public interface IGoodsDetailContract {
    interface View extends IExtendedView {
        /**
         * Takes the final collected state to show, not a toggle request.
         */
        void showCollected(boolean collected);

        void openTaobaoPage(String productUrl, String trackerUrl);

        void openJdPage(String targetUrl);

        void openExternalLink(String url);

        void close();

        void showError();

        void showExpired();

        void showLoading();

        void dismissReimburseDialog();

        void showBecomeAgentDialog();

        void dismissBargainDialog();

        //显示继续分享弹窗
        void showContinueShareDialog();

        //显示下载淘宝弹窗
        void showDownloadTaobaoDialog();

        //显示下载京东弹窗
        void showDownloadJDDialog();

        //绘制商品信息
        void showGoodDetail(GoodDetailBean goodInfo, GoodsVariableBean variableBean);

        //砍价
        void showBargainCut(ProductBean productBean, BargainCutInfo cutInfo);

        //淘宝授权
        void showTaoAuth(boolean isAuthing, TaoAuthBean beanInfo, AliAuthDialog.Callback callback);

        /**
         * The product is passed with its MobileCountBody, so counting parameters stay attached to
         * the reopened product.
         */
        void reopenProduct(ProductBean productBean, MobileCountBody countBody);

        //打开淘宝商品页
        void openTaobaoDetail(ProductBean productBean, boolean usable, String url, String tchPid, CommonMobileCountBody countBody);

        /**
         * The Runnable is handed over with the dialog, and the implementation decides when it
         * runs.
         */
        void showPddAuthDialog(Runnable run);

        void openKeplerPage(String kType, KeplerAttachParameter parameter);

        /**
         * Like showPddAuthDialog, this pairs the alert data with a Runnable held by the view.
         */
        void showBuyAlert(BuyAlertBean buyAlertBean, Runnable run);

        void openLogin(Bundle args);

        void openGoodShare(Bundle args);

        void openAliH5Page(String targetUrl, String app);

        void showReimburseCut(ProductBean productBean, ReimburseCutInfo reimburseCutInfo);
    }

    interface Method extends IMethod {
        void refreshData();

        // Data
        String getTrackingId();
        BuyAlertBean getBuyAlert();
        boolean canInviteFirst();
        boolean isAuthExpired();
        String getDownloadLink();
        boolean isWeChatInstalled();
        boolean isTaobaoAvailable();
        boolean isJdAvailable();


        // Action
        void addToFavorites(ProductBean goodInfo, boolean isHanding);
        void removeFromFavorites(ProductBean goodInfo, boolean isHanding);
        boolean openMiniProgram(String url);
        boolean matchesLoginId(String loginId);
        void setCurrentPage(int position);
        boolean isLoggedIn();
        void saveTransferLink(String tag);
        void buyNow(ProductBean product);
        void addToCart(ProductBean product);
        /**
         * Count variants take a MobileCountBody as well as the product; the plain buyNow and
         * addToCart take only the product.
         */
        void buyNowWithCount(ProductBean product, MobileCountBody body);
        void addToCartWithCount(ProductBean product, MobileCountBody body);
        void applyBargainCut(BargainCutInfo cutInfo);

        boolean hasTaoAuthInfo();
    }
}
