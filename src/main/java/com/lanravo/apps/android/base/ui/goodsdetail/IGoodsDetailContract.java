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
        void setLoading(boolean loading);

        void showError(String title, String info);

        void showTitle(String title);

        void showPrice(String price);

        void showCouponBar();

        void showBubble();

        void hideBubble();

        void showPullNew();

        void showReimburseTips();

        void showShareButton();

        void showInvite();

        //显示售罄
        void showSoldOut();

        //显示刷新中
        void showRefreshing();

        //隐藏刷新中
        void hideRefreshing();

        //绘制商品信息
        void showGoodDetail(GoodDetailBean goodInfo, GoodsVariableBean variableBean);

        //砍价
        void showBargainCut(ProductBean productBean, BargainCutInfo cutInfo);

        //淘宝授权
        void showTaoAuth(boolean isAuthing, TaoAuthBean beanInfo, AliAuthDialog.Callback callback);

        void showMobileCount(ProductBean productBean, MobileCountBody countBody);

        //分享
        void showShareDialog(ProductBean productBean, boolean isShowBargainCut, String shareText, String previewUrl, CommonMobileCountBody commonMobileCountBody);

        void runOnReady(Runnable run);

        void openKeplerPage(String kType, KeplerAttachParameter parameter);

        void showBuyAlert(BuyAlertBean buyAlertBean, Runnable run);

        void saveState(Bundle outState);

        void restoreState(Bundle savedInstanceState);

        void showMessage(String title, String message);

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
        void buyNowWithCount(ProductBean product, MobileCountBody body);
        void addToCartWithCount(ProductBean product, MobileCountBody body);
        void applyBargainCut(BargainCutInfo cutInfo);

        boolean hasTaoAuthInfo();
    }
}
