/*
 * Drives a product detail page: restores the product and its coupon and count context from the
 * intent or saved state, asks methods to load details, and turns the results into view calls.
 * Results arrive asynchronously through the @BindObserver callbacks, which update shared fields
 * (product, goodsVariable, taoAuth, link fields, countLoaded, pendingAction, openState). The buy
 * flow in onBuyClick and goToBuyLink branches on isTaobao(), isJd() and isPdd(). When data such as
 * taoAuth or the count links is missing, the flow shows progress, requests it, and is re-entered
 * from the matching callback. onInit must run first; goodsVariable and goodDetail stay null until
 * onProductCompletedCallback.
 */
package com.lanravo.apps.android.base.ui.goodsdetail;

import android.os.Bundle;
import android.text.TextUtils;

import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.award.ReimburseCutInfo;
import com.lanravo.apps.android.base.dataset.other.BuyAlertBean;
import com.lanravo.apps.android.base.dataset.other.GoodDetailBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.dialog.AliAuthDialog;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.utils.SysUtils;

public class GoodsDetailPresenter extends IPresenter<IGoodsDetailContract.View, IGoodsDetailContract.Method> {
    /**
     * The four page states are persisted under the bundle key "result", and dispatchState maps
     * each one to exactly one view call.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_EXPIRED = 3;

    private int state = STATE_LOADING;

    /* 跳转过来的时候携带的参数 */
    private ProductBean product;
    /**
     * May be absent from the bundle; fetchBargainCut dereferences it unchecked, so that action
     * needs it present.
     */
    private BargainCutInfo bargainCutInfo;
    /**
     * Read unchecked by onProductCompletedCallback whenever product.isReimburse() is true, so it
     * must be present for such products.
     */
    private ReimburseCutInfo reimburseCutInfo;

    /**
     * Restored from "mobileCount"; onInit calls setGoodsId on it whenever a product exists, so it
     * must be present alongside productBean.
     */
    private CommonMobileCountBody countBody;

    private boolean reload;

    /**
     * transferLink and positionId are saved in onSaveState, but schemeLink is not, so it is empty
     * again after a restore until the next count callback.
     */
    private String transferLink;
    private String schemeLink;
    private Integer positionId;
    /**
     * Stays false until onProductFirstMobileCountCallback runs for the current product; while
     * false, the Taobao purchase in goToBuyLink is deferred through pendingAction.
     */
    private boolean countLoaded = false;

    /**
     * Blocks a second toggleCollect request until onCollectCallback clears it, whether or not the
     * first succeeded.
     */
    private boolean collecting;
    private boolean inviteFirst;
    private boolean pendingAction = false;

    private GoodDetailBean goodDetail;
    private GoodsVariableBean goodsVariable;
    private TaoAuthBean taoAuth;
    /**
     * Pdd link readiness: the count callback sets 1 when a scheme or transfer link arrived and 2
     * when both are empty, and goToBuyLink resets 1 to 0 after opening. Any value other than 1
     * makes goToBuyLink request links again.
     */
    private int openState;

    public GoodsDetailPresenter(IGoodsDetailContract.View view, IGoodsDetailContract.Method methods) {
        super(view, methods);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Uses the same keys that onSaveState writes, so a recreated page reads back what was
        // saved.
        MixDataBundle mixDataBundle = new MixDataBundle(view.getIntent(), savedInstanceState);
        product = (ProductBean) mixDataBundle.getSerializable("productBean");
        bargainCutInfo = (BargainCutInfo) mixDataBundle.getSerializable("bargainCutInfo");
        reimburseCutInfo = (ReimburseCutInfo) mixDataBundle.getSerializable("reimburseCutInfo");
        countBody = (CommonMobileCountBody) mixDataBundle.getSerializable("mobileCount");
        reload = mixDataBundle.getBoolean("reload", false);

        // Only STATE_LOADING triggers loadGoodsDetail below, so a page restored in another state
        // does not fetch again.
        state = mixDataBundle.getInt("result", STATE_LOADING);
        transferLink = mixDataBundle.getString("transferLink", null);
        // Zero stands for "no position": onSaveState skips a null positionId, the default 0 is
        // read back, and it is turned into null again here.
        positionId = mixDataBundle.getInt("positionId", 0);
        if (positionId == 0) {
            positionId = null;
        }

        // Without a product the page closes: nothing is loaded and countBody is left
        // untouched.
        if (product == null) {
            view.close();
        } else {
            // The goods id is attached to countBody before any load or buy request uses it.
            countBody.setGoodsId(product.getProductId());
            if (state == STATE_LOADING) {
                loadGoodsDetail();
            }
            // Other flows call setCurrentPage with 1 (onBuyClick) and 2 (goToBuyLink) while
            // taoAuth is missing; here 0 is set once the product is known.
            methods.setCurrentPage(0);
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        // Re-rendering on every focus change shows any state change that dispatchState skipped
        // while the presenter was not started.
        dispatchState();
    }

    @Override
    protected void onSaveState(Bundle output) {
        super.onSaveState(output);
        MixDataBundle mixDataBundle = new MixDataBundle(output);
        mixDataBundle.putSerializable("productBean", product);
        mixDataBundle.putSerializable("bargainCutInfo", bargainCutInfo);
        mixDataBundle.putSerializable("reimburseCutInfo", reimburseCutInfo);
        mixDataBundle.putSerializable("mobileCount", countBody);
        mixDataBundle.putBoolean("reload", reload);
        mixDataBundle.putInt("result", state);
        mixDataBundle.putString("transferLink", transferLink);
        if (positionId != null) {
            mixDataBundle.putInt("positionId", positionId);
        }
    }

    public void dispatchState() {
        // State changes made while not started are shown only on the next dispatchState call, such
        // as the one from onFocusChanged.
        if (isStarted()) {
            switch (state) {
                case STATE_LOADING:
                    view.showLoading();
                    break;
                case STATE_LOADED:
                    view.showGoodDetail(goodDetail, goodsVariable);
                    break;
                case STATE_FAILED:
                    view.showError();
                    break;
                case STATE_EXPIRED:
                    view.showExpired();
                    break;
            }
        }
    }

    public MobileCountBody<?> getCountBody() {
        return countBody;
    }

    public void loadGoodsDetail() {
        // Shows loading directly rather than through dispatchState, so it appears even if state is
        // not STATE_LOADING.
        view.showLoading();
        methods.addToFavorites(product, reload);
    }

    @BindObserver
    public void onProductExpiredCallback() {
        state = STATE_EXPIRED;
        dispatchState();
    }

    @BindObserver
    public void onProductCompletedCallback(boolean result, GoodDetailBean goodDetail, GoodsVariableBean goodsVariable) {
        // The beans are stored before checking result, so on failure they may hold whatever the
        // callback delivered.
        this.goodDetail = goodDetail;
        this.goodsVariable = goodsVariable;
        if (result) {
            // Replaces the product instance with the detail's productBean; later reference checks
            // in onProductFirstMobileCountCallback compare against this new instance.
            product = this.goodDetail.productBean;
            if (product.isTaobao()) {
                // For isTaobao() products the count request starts only when taoAuth exists, is
                // authorized, not expired and matches the login id; otherwise the default branch
                // of onTaoAuthInfoCallback may start it later.
                if (taoAuth == null || !taoAuth.isAuthorized() || methods.isAuthExpired() || !methods.matchesLoginId(taoAuth.getLoginId())) {
                    // do nothing
                } else {
                    prepareBuy();
                }
            } else {
                prepareBuy();
            }

            // buyNow runs for every successful load and runs a second time below when
            // isReimburseEnabled is false.
            methods.buyNow(product);

            // 判断 variable 值
            if (product.isReimburse()) {
                goodsVariable.originalPrice = Math.min(reimburseCutInfo.maxCouponPrice, product.getPrice());
                goodsVariable.endTime = reimburseCutInfo.canBuyTime;
                goodsVariable.sortOrder = 3;
            } else if (product.getDiscount() != 0) {
                goodsVariable.originalPrice = Math.min(product.getDiscount(), product.getPrice());
                goodsVariable.sortOrder = 2;
            } else if (bargainCutInfo != null && bargainCutInfo.isReimburse) {
                goodsVariable.originalPrice = Math.min(bargainCutInfo.totalPrice, product.getPrice());
                goodsVariable.endTime = bargainCutInfo.endTime;
                goodsVariable.sortOrder = 4;
            } else {
                goodsVariable.sortOrder = 0;
            }

            // stockCount codes: rebate 3, non-reimbursing bargain 4, nonzero rebate 2, not
            // favorite 0. A favorite matching none of these keeps its previous stockCount and
            // salePrice.
            if (goodsVariable.isFavorite) {
                if (product.isRebate()) {
                    goodsVariable.salePrice = product.getRebate();
                    goodsVariable.stockCount = 3;
                } else if (bargainCutInfo != null && !bargainCutInfo.isReimburse) {
                    goodsVariable.salePrice = bargainCutInfo.totalPrice;
                    goodsVariable.stockCount = 4;
                } else if (product.getRebate() != 0) {
                    goodsVariable.salePrice = product.getRebate();
                    goodsVariable.stockCount = 2;
                }
            } else {
                goodsVariable.stockCount = 0;
            }

            // rebateAmount always mirrors shippingFee after a successful load.
            goodsVariable.rebateAmount = goodsVariable.shippingFee;

            if (!goodsVariable.isReimburseEnabled && product != null) {
                methods.buyNow(product);
            }

            state = STATE_LOADED;
        } else {
            state = STATE_FAILED;
        }
        dispatchState();
    }

    /**
     * Always returns true. goToBuyLink calls it right after setting pendingAction, and the
     * deferred purchase resumes only when onProductFirstMobileCountCallback runs for the same
     * product.
     */
    public boolean prepareBuy() {
        methods.addToCartWithCount(product, countBody);
        return true;
    }

    @BindObserver
    public void onProductFirstMobileCountCallback(boolean result, ProductBean productBean, String transferLink, String schemeLink, Integer positionId) {
        // Reference equality: a result for a replaced or different ProductBean instance is ignored
        // entirely, including its links.
        if (productBean == product) {
            countLoaded = true;
            this.transferLink = transferLink;
            this.schemeLink = schemeLink;
            this.positionId = positionId;
            if (productBean.isTaobao()) {
                // A purchase deferred by goToBuyLink is resumed once, and the flag is cleared
                // before re-entering so the next goToBuyLink sees countLoaded true and proceeds.
                if (pendingAction) {
                    view.dismissProgress();
                    pendingAction = false;
                    goToBuyLink();
                }
            } else if (productBean.isPdd()) {
                // This branch only records readiness and hides progress; the link is opened on the
                // next goToBuyLink call, which checks openState == 1.
                if (TextUtils.isEmpty(transferLink) && TextUtils.isEmpty(schemeLink)) {
                    openState = 2;
                } else {
                    openState = 1;
                }
                view.dismissProgress();
            }
        }
    }

    public void openProductDetail(ProductBean product) {
        // The click code 61 and the extra keys are set on the result of countBody.copy(), so the
        // chained changes are made on that returned copy.
        view.reopenProduct(product, countBody.copy()
                .setClickAt(61)
                .put("fromDetail", "true")
                .put("GoodsID", product.getProductId()));
    }

    public void toggleCollect() {
        if (!methods.isLoggedIn()) {
            openLogin();
        } else if (!collecting) {
            collecting = true;
            // The requested state is the inverse of isPullNewShown, which onCollectCallback treats
            // as the favorite flag; for example, true requests false.
            methods.removeFromFavorites(product, !goodsVariable.isPullNewShown);
        }
    }

    @BindObserver
    public void onCollectCallback(boolean result, boolean favorite) {
        // Cleared before checking result so a failed request does not block later toggles.
        collecting = false;

        if (result) {
            // Only a successful result updates the stored flag; the toast texts differ between the
            // two outcomes.
            goodsVariable.isPullNewShown = favorite;
            view.showCollected(favorite);
            view.showToast((favorite ? "收藏" : "取消收藏") + "成功");
        } else {
            view.showToast((favorite ? "收藏" : "取消收藏") + "失败");
        }
    }

    public void onCouponClaimed() {
        // With isShareEnabled set, the next onBuyClick goes straight to openOrderPage.
        goodsVariable.isShareEnabled = true;
        methods.refreshData();
    }

    /**
     * Checks run in order: login, then for isTaobao() products availability, presence of taoAuth
     * and valid authorization. Each failed check shows something and stops. Only after all of them
     * pass does the share, bubble or continue-share branch run.
     */
    public void onBuyClick() {
        if (!methods.isLoggedIn()) {
            openLogin();
        } else {
            if (product.isTaobao()) {
                if (!methods.isTaobaoAvailable()) {
                    view.showDownloadTaobaoDialog();
                    return;
                } else {
                    // With no taoAuth yet, progress is shown and setCurrentPage(1) is called;
                    // onTaoAuthInfoCallback with type 1 dismisses it and calls onBuyClick again on
                    // success.
                    if (taoAuth == null) {
                        view.showProgress("请稍后...");
                        methods.setCurrentPage(1);
                        return;
                    }
                    if (!taoAuth.isAuthorized() || methods.isAuthExpired() || !methods.matchesLoginId(taoAuth.getLoginId())) {
                        // On confirm the new login id and status 3 are written into taoAuth before
                        // re-entering onBuyClick, which reruns all the checks; if they still fail,
                        // the dialog appears again.
                        view.showTaoAuth(false, taoAuth, new AliAuthDialog.Callback() {
                            @Override
                            public void onResult(boolean confirm, String loginId) {
                                if (confirm) {
                                    if (product.isTaobao()) {
                                        prepareBuy();
                                    }
                                    taoAuth.setLoginId(loginId);
                                    taoAuth.setStatus(3);
                                    onBuyClick();
                                }
                            }
                        });
                        return;
                    }
                }
            }

            // Order matters: share-enabled wins over the bubble flag, and the continue-share
            // dialog is the fallback.
            if (goodsVariable.isShareEnabled) {
                openOrderPage();
            } else if (goodsVariable.isBubbleShown) {
                view.showBecomeAgentDialog();
            } else {
                view.showContinueShareDialog();
            }
        }
    }

    public void openOrderPage() {
        Bundle arguments = new Bundle();
        arguments.putSerializable("productBean", product);
        // Reads goodDetail directly, so this may only run after a successful load.
        arguments.putString("shopName", goodDetail.shopTitle);
        arguments.putString("shopIcon", goodDetail.shopImgUrl);
        arguments.putBoolean("isInviteFirst", inviteFirst);
        arguments.putSerializable("countBody", countBody);
        view.openGoodShare(arguments);
    }

    public void fetchBargainCut() {
        if (bargainCutInfo.isReimburse) {
            view.showProgress("获取报销券中...");
        } else {
            view.showProgress("获取补贴券中...");
        }
        // The result comes back through onBindBargainCallback, which dismisses the progress shown
        // here.
        methods.applyBargainCut(bargainCutInfo);
    }

    @BindObserver
    public void onBindBargainCallback(boolean result, String purchaseLink, String message) {
        view.dismissProgress();

        if (result) {
            view.dismissBargainDialog();
            // Storing the link lets the sortOrder 4 check in goToBuyLink pass instead of showing
            // the bargain dialog again.
            bargainCutInfo.buyLink = purchaseLink;
            goToBuyLink();
        } else {
            view.showToast(message);
        }
    }

    public void fetchReimburseCoupon() {
        view.showProgress("获取报销券中...");
        methods.addToCart(product);
    }

    @BindObserver
    public void onBindReimburseCallback(boolean result, String buyLink, long cd, long endTime, long startTime, String errMsg) {
        view.dismissProgress();

        if (result) {
            view.dismissReimburseDialog();

            // Filling buyLink lets the sortOrder 3 check in goToBuyLink pass; the remaining fields
            // record the buy window for this product.
            reimburseCutInfo.buyLink = buyLink;
            reimburseCutInfo.canBuyCD = cd;
            reimburseCutInfo.canBuyTime = endTime;
            reimburseCutInfo.startTime = startTime;
            reimburseCutInfo.productBean = product;

            goToBuyLink();
        } else {
            view.showToast(errMsg);
        }
    }

    @BindObserver
    public void onTaoAuthInfoCallback(int resultType, boolean result, TaoAuthBean taoAuth, String message) {
        // taoAuth is replaced on every call, even a failed one and even with null, so later checks
        // see the latest value.
        this.taoAuth = taoAuth;
        switch (resultType) {
            // Type 1 resumes onBuyClick and type 2 resumes goToBuyLink; both dismiss the progress
            // those flows show while taoAuth is missing. Any other type only starts the count
            // request when authorization is fully valid.
            case 1:
                view.dismissProgress();
                if (result) {
                    onBuyClick();
                } else {
                    view.showToast(message);
                }
                break;
            case 2:
                view.dismissProgress();
                if (result) {
                    goToBuyLink();
                } else {
                    view.showToast(message);
                }
                break;
            default:
                if (taoAuth != null && product != null && product.isTaobao() && taoAuth.isAuthorized() && !methods.isAuthExpired() && methods.matchesLoginId(taoAuth.getLoginId())) {
                    prepareBuy();
                }
                break;
        }
    }

    /**
     * 打开店铺
     */
    public void openShop() {
        // Products that are neither isTaobao() nor isJd() fall through with no action.
        if (product.isTaobao()) {
            if (!methods.isTaobaoAvailable()) {
                view.showDownloadTaobaoDialog();
            } else {
                view.openAliH5Page(goodDetail.shopEntry, methods.getTrackingId());
            }
        } else if (product.isJd()) {
            if (!methods.isJdAvailable()) {
                view.showDownloadJDDialog();
            } else {
                view.openJdPage(goodDetail.shopEntry);
            }
        }
    }

    /**
     * Sends the user to the product's purchase page: login first, then a platform branch. Each
     * branch may stop early to show a dialog or progress and is re-entered from a callback or
     * dialog result once the missing data arrives.
     */
    public void goToBuyLink() {
        String buyLink;
        boolean hasSchema = true;

        if (!methods.isLoggedIn()) {
            openLogin();
        } else if (product.isTaobao()) {
            if (!methods.isTaobaoAvailable()) {
                view.showDownloadTaobaoDialog();
            } else if (methods.hasTaoAuthInfo() && taoAuth != null) {
                if (taoAuth.isAuthorized() && !methods.isAuthExpired() && methods.matchesLoginId(taoAuth.getLoginId())) {
                    // Before the count callback has delivered links, the purchase is parked:
                    // pendingAction makes onProductFirstMobileCountCallback call this method
                    // again.
                    if (!countLoaded) {
                        pendingAction = true;
                        view.showProgress("请稍后");
                        prepareBuy();
                    } else {
                        // When the coupon for sortOrder 3 or 4 has no buy link yet, the coupon
                        // dialog is shown and the method stops; the coupon callbacks call
                        // goToBuyLink again after filling the link.
                        if (goodsVariable.sortOrder == 3) {
                            if (TextUtils.isEmpty(reimburseCutInfo.buyLink)) {
                                view.showReimburseCut(product, reimburseCutInfo);
                                return;
                            }
                        } else if (goodsVariable.sortOrder == 4) {
                            if (TextUtils.isEmpty(bargainCutInfo.buyLink)) {
                                view.showBargainCut(product, bargainCutInfo);
                                return;
                            }
                        } else if (goodsVariable.sortOrder == 0) {
                            methods.buyNowWithCount(product, countBody);
                        }

                        // Link precedence: reimburse link, bargain link, custom link,
                        // transferLink, then getAliClick(). Only the last one clears hasSchema.
                        // Example: an empty custom link with transferLink set uses transferLink
                        // with hasSchema true.
                        if (product.isReimburse()) {
                            buyLink = reimburseCutInfo.buyLink;
                            hasSchema = true;
                        } else if (product.isFromBargain()) {
                            buyLink = bargainCutInfo.buyLink;
                            hasSchema = true;
                        } else if (!TextUtils.isEmpty(product.getCustomLink())) {
                            buyLink = product.getCustomLink();
                            hasSchema = true;
                        } else if (!TextUtils.isEmpty(transferLink)) {
                            buyLink = transferLink;
                            hasSchema = true;
                        } else {
                            buyLink = product.getAliClick();
                            hasSchema = false;
                        }
                        product.setBuyLink(buyLink);

                        String text = methods.getTrackingId();

                        if (!TextUtils.isEmpty(buyLink) && buyLink.startsWith("http://")) {
                            buyLink = buyLink.replace("http://", "https://");
                        }

                        // Copies into new locals because buyLink and hasSchema are reassigned
                        // above and the anonymous Runnable can only capture effectively final
                        // values.
                        String link = buyLink;
                        boolean schema = hasSchema;
                        BuyAlertBean alert = methods.getBuyAlert();
                        if (alert != null) {
                            view.showBuyAlert(alert, new Runnable() {
                                @Override
                                public void run() {
                                    view.openTaobaoDetail(product, schema, link, text, countBody);
                                }
                            });
                        } else {
                            view.openTaobaoDetail(product, hasSchema, link, text, countBody);
                        }
                    }
                } else {
                    view.showTaoAuth(false, taoAuth, new AliAuthDialog.Callback() {
                        @Override
                        public void onResult(boolean confirm, String loginId) {
                            if (confirm) {
                                if (product.isTaobao()) {
                                    prepareBuy();
                                }
                                taoAuth.setLoginId(loginId);
                                taoAuth.setStatus(3);
                                goToBuyLink();
                            }
                        }
                    });
                }
            } else {
                view.showProgress("请稍后...");
                methods.setCurrentPage(2);
            }
        } else if (product.isJd()) {
            methods.buyNowWithCount(product, countBody);

            // An empty or null transferLink falls back to getAliClick().
            if (TextUtils.isEmpty(transferLink)) {
                buyLink = product.getAliClick();
            } else {
                buyLink = transferLink;
            }

            // With a positionId the page opens with a KeplerAttachParameter and returns. If
            // setPositionId throws, the exception is printed and control falls through to the
            // plain open below, so exactly one open path runs.
            if (positionId != null) {
                final KeplerAttachParameter kap = new KeplerAttachParameter();
                try {
                    kap.setPositionId(positionId);
                    BuyAlertBean alert = methods.getBuyAlert();
                    String link = buyLink;
                    if (alert != null) {
                        view.showBuyAlert(alert, new Runnable() {
                            @Override
                            public void run() {
                                view.openKeplerPage(link, kap);
                            }
                        });
                    } else {
                        view.openKeplerPage(buyLink, kap);
                    }
                    return;
                } catch (KeplerBufferOverflowException e) {
                    e.printStackTrace();
                }
            }

            String link = buyLink;
            BuyAlertBean alert = methods.getBuyAlert();
            if (alert != null) {
                view.showBuyAlert(alert, new Runnable() {
                    @Override
                    public void run() {
                        view.openKeplerPage(link, null);
                    }
                });
            } else {
                view.openKeplerPage(buyLink, null);
            }
        } else if (product.isPdd()) {
            // A link is used once: openState drops to 0 here, so the next purchase goes back
            // through addToCartWithCount and waits for a new count callback.
            if (openState == 1) {
                openState = 0;
                methods.buyNowWithCount(product, countBody);

                // Link preference is schemeLink, then transferLink, then getAliClick(). The
                // schemeLink path waits for view.showPddAuthDialog.
                if (!TextUtils.isEmpty(schemeLink)) {
                    view.showPddAuthDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (SysUtils.isAppInstalled("com.xunmeng.pinduoduo")) {
                                view.openExternalLink(schemeLink);
                            } else {
                                boolean success = false;
                                // notInstalled stays true only when isWeChatInstalled() is false;
                                // if it is installed but openMiniProgram fails, the log reason
                                // switches to the second message.
                                boolean notInstalled = true;
                                if (methods.isWeChatInstalled()) {
                                    success = methods.openMiniProgram(schemeLink);
                                    if (!success) {
                                        notInstalled = false;
                                    }
                                }
                                if (!success) {
                                    view.showToast("商品打开出现了点小问题，请联系客服");
                                    UserEntity user = UserModule.getCurrentUser();
                                    LogUtils.e("拼多多商品打开失败!!!!!" + " : " + "原因为：" +
                                            (notInstalled ? "未安装微信与拼多多" : "打开微信小程序失败")
                                            + " , apps : " + SysUtils.getInstalledApps()
                                            + " , wxSupportAPI : " + CustomApplication.currentWeChatModule().getSupportApi()
                                            + " , transferLink : " + transferLink
                                            + " , uid : " + user.getUid()
                                            + " , unionId : " + user.getUnionId()
                                            + " , appVersion : " + Constant.versionName
                                            + " , productId : " + product.getProductId()
                                            + " , title : " + product.getTitle()
                                            + " , aliClick : " + product.getAliClick());
                                }
                            }
                        }
                    });
                } else if (!TextUtils.isEmpty(transferLink)) {
                    if (SysUtils.isAppInstalled("com.xunmeng.pinduoduo")) {
                        BuyAlertBean alert = methods.getBuyAlert();
                        if (alert != null) {
                            view.showBuyAlert(alert, new Runnable() {
                                @Override
                                public void run() {
                                    view.openExternalLink(transferLink);
                                }
                            });
                        } else {
                            view.openExternalLink(transferLink);
                        }
                    } else {
                        boolean success = false;
                        boolean notInstalled = true;
                        if (methods.isWeChatInstalled()) {
                            success = methods.openMiniProgram(transferLink);
                            if (!success) {
                                notInstalled = false;
                            }
                        }
                        if (!success) {
                            view.showToast("商品打开出现了点小问题，请联系客服");
                            UserEntity user = UserModule.getCurrentUser();
                            LogUtils.e("拼多多商品打开失败!!!!!" + " : " + "原因为：" +
                                    (notInstalled ? "未安装微信与拼多多" : "打开微信小程序失败")
                                    + " , apps : " + SysUtils.getInstalledApps()
                                    + " , wxSupportAPI : " + CustomApplication.currentWeChatModule().getSupportApi()
                                    + " , transferLink : " + transferLink
                                    + " , uid : " + user.getUid()
                                    + " , unionId : " + user.getUnionId()
                                    + " , appVersion : " + Constant.versionName
                                    + " , productId : " + product.getProductId()
                                    + " , title : " + product.getTitle()
                                    + " , aliClick : " + product.getAliClick());
                        }
                    }
                } else {
                    // With neither link, getAliClick() is opened only when the package is
                    // installed; otherwise an error toast and a log entry are produced instead.
                    if (SysUtils.isAppInstalled("com.xunmeng.pinduoduo")) {
                        BuyAlertBean alert = methods.getBuyAlert();
                        if (alert != null) {
                            view.showBuyAlert(alert, new Runnable() {
                                @Override
                                public void run() {
                                    view.openExternalLink(product.getAliClick());
                                }
                            });
                        } else {
                            view.openExternalLink(product.getAliClick());
                        }
                    } else {
                        view.showToast("商品打开出现了点小问题，请联系客服");
                        UserEntity user = UserModule.getCurrentUser();
                        LogUtils.e("拼多多商品打开失败!!!!!" + " : " + "原因为：转链链接为空并且未安装拼多多"
                                + " , uid : " + user.getUid()
                                + " , unionId : " + user.getUnionId()
                                + " , appVersion : " + Constant.versionName
                                + " , productId : " + product.getProductId()
                                + " , title : " + product.getTitle()
                                + " , aliClick : " + product.getAliClick());
                    }
                }
            } else {
                // Links are not ready: progress is shown and a new count request is sent, whose
                // callback sets openState for the next attempt.
                view.showProgress("生成链接中...");
                methods.addToCartWithCount(product, countBody);
            }
        }
    }

    /**
     * Hands the product and countBody to view.openLogin under the keys "product" and
     * "mobileCount".
     */
    public void openLogin() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        bundle.putSerializable("mobileCount", countBody);
        view.openLogin(bundle);
    }

    // 判断是否能邀请人优先，返回 true 代表能邀请。
    public boolean tryInviteFirst() {
        // False leaves inviteFirst unchanged; on true, setInviteFirst has already re-entered
        // onBuyClick before this returns.
        boolean flag = false;
        if (methods.canInviteFirst()) {
            setInviteFirst(true);
            flag = true;
        }
        return flag;
    }

    public void setInviteFirst(boolean inviteFirst) {
        this.inviteFirst = inviteFirst;
        // Setting the flag always triggers onBuyClick, so the value reaches openOrderPage through
        // the normal buy checks.
        onBuyClick();
    }

    public void openDownloadLink() {
        String url = methods.getDownloadLink();
        // Only a null URL shows the retry toast; an empty string is passed on to openTaobaoPage.
        if (url == null) {
            view.showToast("获取下载链接失败，请刷新后重试");
        } else {
            view.openTaobaoPage(url, methods.getTrackingId());
        }
    }

    public void saveTransferLink(String transferLink) {
        methods.saveTransferLink(transferLink);
    }
}
