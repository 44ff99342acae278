/*
 * Drives the award screen for its presenter, switching between two panels. showGoodsList fills the
 * product list and search. showAward and showProductWithAward fill the bound panel, with the
 * product and a countdown that re-reads presenter.getRemainingTime once a second. Binding a cash
 * gift happens here: bindTaoAward sends a GetTaoAwardRequest answered on STATE_BIND, and a success
 * reloads the user's data. The observer on "gs_5" then calls onIncomeLoaded, which shows the award
 * bound through onActivityResult. pendingProduct carries the chosen product across these steps and
 * across the product page's return.
 */
package com.lanravo.apps.android.base.ui.taoaward;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dialog.BindTaoAwardDialog;
import com.lanravo.apps.android.base.dialog.ReimburseTipsDialog;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.request.GetTaoAwardRequest;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.ui.login.LoginUI;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.util.Locale;

/**
 * The reward page of a Taobao cash gift (73) or a new user's reimbursement (85): before the reward
 * is bound, the topic's products to choose from (with a search); once bound, its product with the
 * time left to buy it, and submitting the reimbursement. Opened by the router with the award
 * ("awardTask"), the topic ("brandBean") and the count ("mobileCountBody").
 */
public class TaoAwardUI extends BaseUI<TaoAwardPresenter> implements ITaoAwardContract.View {

    /** The product page comes back under this request with the bound product (result 1). */
    private static final int REQUEST_PRODUCT = 104;

    private TextView hintView;
    private View listContainer;
    private ImageView headImage;
    private TextView descView;
    private EditText searchInput;
    private GoodsView goodsView;
    private View boundContainer;
    private ImageView bindImage;
    private RefreshHandlerView handlerView;
    private ImageView productPic;
    private TextView productTitle;
    private TextView productPrice;
    private TextView countdownView;

    /**
     * The state id the bind request is sent with and the observer below listens on; both must stay
     * equal.
     */
    private static final String STATE_BIND = "s_bind";

    /** Where the binding's answer and the income's reloads come back. */
    private final StateRecord stateRecord = StateRecord.a(TaoAwardUI.class);
    /**
     * At most one bind dialog is open; dismissBindDialog closes and clears it.
     */
    private BindTaoAwardDialog bindDialog;
    /** The product the user chose, until the award shows it bound. */
    private ProductBean pendingProduct;

    /**
     * Uses the main looper, so countdown ticks run on the UI thread and can set views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a tick is scheduled. It keeps startCountdown from starting a second chain of
     * ticks, which would count twice a second.
     */
    private boolean counting;
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            showRemainingTime();
        }
    };

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_tao_award);
    }

    @Override
    protected TaoAwardPresenter createPresenter(Bundle bundle) {
        return new TaoAwardPresenter(this, new TaoAwardMethod(getCustomApplication()));
    }

    @Override
    protected void initContent(Bundle bundle) {
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.s11_tao_award_title);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        hintView = (TextView) findViewById(R.id.ui_tao_award_hint);
        listContainer = findViewById(R.id.ui_tao_award_list);
        headImage = (ImageView) findViewById(R.id.ui_tao_award_headImage);
        descView = (TextView) findViewById(R.id.ui_tao_award_desc);
        searchInput = (EditText) findViewById(R.id.ui_tao_award_searchInput);
        goodsView = (GoodsView) findViewById(R.id.ui_tao_award_goodsView);
        boundContainer = findViewById(R.id.ui_tao_award_bound);
        bindImage = (ImageView) findViewById(R.id.ui_tao_award_bindImage);
        handlerView = (RefreshHandlerView) findViewById(R.id.ui_tao_award_handler);
        productPic = (ImageView) findViewById(R.id.ui_tao_award_productPic);
        productTitle = (TextView) findViewById(R.id.ui_tao_award_productTitle);
        productPrice = (TextView) findViewById(R.id.ui_tao_award_productPrice);
        countdownView = (TextView) findViewById(R.id.ui_tao_award_countdown);

        findViewById(R.id.ui_tao_award_searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a keyword of only spaces counts as empty and shows the toast.
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showToast(getString(R.string.s11_tao_award_search_empty));
                    return;
                }
                goodsView.loadData(keyword);
            }
        });
        findViewById(R.id.ui_tao_award_buyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the remaining time is zero or less, the product page does not open.
                if (presenter.getRemainingTime() <= 0) {
                    showToast(getString(R.string.s11_tao_award_expired));
                    return;
                }
                presenter.openProductDetail();
            }
        });
        findViewById(R.id.ui_tao_award_submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.isReadyToSubmit()) {
                    presenter.startReimburse();
                } else {
                    showToast(getString(R.string.s11_tao_award_not_ready));
                }
            }
        });
        handlerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying on the state view shows loading and asks the presenter for the bound
                // product again.
                handlerView.showLoading();
                presenter.refreshProduct();
            }
        });
        // The bind request's answer: args[0] is read as success and args[2] as the message.
        stateRecord.a(new ObserverBuilder().a(STATE_BIND).a(false).b(2).a(0).a(new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                onBindCallback((Boolean) args[0], (String) args[2]);
            }
        }));
        // Each notification on "gs_5" passes its success flag to onIncomeLoaded.
        stateRecord.b(new ObserverBuilder().a("gs_5").a(false).b(2).a(0).a(new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                onIncomeLoaded((Boolean) args[0]);
            }
        }));
    }

    @Override
    public void showLogin() {
        openActivity(LoginUI.class);
    }

    @Override
    public void showAward(AwardData award) {
        // Every bound award switches to the bound panel, whatever its type.
        listContainer.setVisibility(View.GONE);
        boundContainer.setVisibility(View.VISIBLE);
        if (award instanceof TaoAwardData) {
            PicassoUtils.display(PicassoUtils.load(award.bindImage).placeholder(R.drawable.img_placeholder_long_normal), bindImage);
            // A cash gift waits in the loading state until showProductWithAward shows its product.
            handlerView.showLoading();
        } else if (award instanceof ReimburseAwardData) {
            final ReimburseAwardData reimburse = (ReimburseAwardData) award;
            // The header address's "{cutStatus}" is replaced by the current status; for example,
            // ".../{cutStatus}.png" at status 2 becomes ".../2.png". A null address stays null.
            String header = reimburse.headImage == null ? null : reimburse.headImage.replace("{cutStatus}", String.valueOf(reimburse.cutStatus));
            PicassoUtils.display(PicassoUtils.load(header).placeholder(R.drawable.img_placeholder_long_normal), bindImage);
            // The product and the countdown show only when the reimbursement already has a
            // product.
            if (reimburse.reimburseCutInfo != null && reimburse.reimburseCutInfo.productBean != null) {
                showProduct(reimburse.reimburseCutInfo.productBean);
                startCountdown();
            }
            handlerView.showContent();
            // Statuses -1, -2, 3 and 4 also offer the tips dialog; any other status shows the page
            // only.
            switch (reimburse.cutStatus) {
                case -1:
                case -2:
                case 3:
                case 4:
                    showReimburseTips(reimburse);
                    break;
                default:
                    break;
            }
        }
    }

    private void showReimburseTips(final ReimburseAwardData reimburse) {
        // Needs the product the dialog describes, and is skipped while the activity is finishing.
        if (reimburse.reimburseCutInfo == null || reimburse.reimburseCutInfo.productBean == null || isFinishing()) {
            return;
        }
        new ReimburseTipsDialog(this, reimburse, new ReimburseTipsDialog.Callback() {
            @Override
            public void onConfirm() {
                // Confirming drops the award through the presenter and leaves the page.
                presenter.removeAward();
                finish();
            }
        }).show();
    }

    @Override
    public void showProductWithAward(ProductBean productBean, AwardData awardData, long time) {
        showProduct(productBean);
        handlerView.showContent();
        // If the countdown is already running, this call does not start a second one.
        startCountdown();
    }

    private void showProduct(ProductBean productBean) {
        PicassoUtils.display(PicassoUtils.load(productBean.getPicUrl()).placeholder(R.drawable.img_placeholder_square), productPic);
        String title = productBean.getShortTitle();
        productTitle.setText(TextUtils.isEmpty(title) ? productBean.getTitle() : title);
        productPrice.setText(getString(R.string.s11_tao_award_price, StringUtils.formatPrice(productBean.getPrice())));
    }

    private void startCountdown() {
        if (!counting) {
            counting = true;
            showRemainingTime();
        }
    }

    /**
     * Shows the time left and runs again each second until it is out; a reimbursement whose time
     * ran out before it was used is given up.
     */
    private void showRemainingTime() {
        long remaining = presenter.getRemainingTime();
        if (remaining > 0) {
            // For example, 3,725,400 ms gives 3725 s, shown as 01:02:05 (3725/3600 = 1, 3725/60 %
            // 60 = 2, 3725 % 60 = 5). Hours are not wrapped, so 100 hours show as 100:00:00.
            long seconds = remaining / 1000;
            countdownView.setText(getString(R.string.s11_tao_award_countdown,
                    String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)));
            // Posts the same runnable again, so ticks continue until the time is out or onDestroy
            // removes it.
            handler.postDelayed(countdown, 1000);
        } else {
            // Cleared so a later startCountdown can start ticking again.
            counting = false;
            countdownView.setText(R.string.s11_tao_award_expired);
            AwardData award = presenter.getAward();
            // Only a reimbursement at cutStatus 1 is reset through the presenter and then shown
            // the tips dialog.
            if (award instanceof ReimburseAwardData && ((ReimburseAwardData) award).cutStatus == 1) {
                presenter.resetReimburseCut();
                showReimburseTips((ReimburseAwardData) award);
            }
        }
    }

    /**
     * A Taobao cash gift not bound yet is bound to the product first; otherwise the product page
     * opens. Either way the award is read again once the user is back, to show it bound.
     */
    @Override
    public void showProductDetail(final ProductBean productBean, CommonMobileCountBody mobileCount, Bundle data) {
        AwardData award = presenter.getAward();
        // An unbound cash gift first asks to bind this product; the product page is not opened in
        // that case.
        if (award instanceof TaoAwardData && !((TaoAwardData) award).isBound) {
            dismissBindDialog();
            bindDialog = new BindTaoAwardDialog(this, productBean, new BindTaoAwardDialog.Callback() {
                @Override
                public void onConfirm(BindTaoAwardDialog dialog) {
                    bindTaoAward(productBean);
                }
            });
            bindDialog.show();
            return;
        }
        // Copies the passed extras, so adding the product and the count leaves the caller's Bundle
        // unchanged.
        Bundle arguments = data != null ? new Bundle(data) : new Bundle();
        arguments.putSerializable("productBean", productBean);
        arguments.putSerializable("mobileCount", mobileCount);
        // Kept so that the return from the product page reloads the user's data in
        // onActivityResult.
        pendingProduct = productBean;
        openActivity(GoodsDetailUI.class, arguments, REQUEST_PRODUCT);
    }

    private void bindTaoAward(ProductBean productBean) {
        showProgress(getString(R.string.s11_please_wait));
        // Set before the request, so onIncomeLoaded can match the coming reload to this product.
        pendingProduct = productBean;
        GetTaoAwardRequest request = new GetTaoAwardRequest();
        request.setStateRecord(stateRecord);
        request.setStateId(STATE_BIND);
        request.unionId = UserModule.getCurrentUser().getUnionId();
        request.goodsId = productBean.getGoodsId();
        // The cash-gift score type, the same 73 that onIncomeLoaded looks up when isTaoAward is
        // true.
        request.scoreType = "73";
        HttpModule.newCall(request);
    }

    private void onBindCallback(boolean success, String message) {
        if (success) {
            // The progress stays up until onIncomeLoaded dismisses it after the reload.
            dismissBindDialog();
            // The bound gift comes with the user's income, read again now.
            UserModule.getInstance().refresh();
        } else {
            dismissProgress();
            // Cleared so that a later reload does not treat the failed product as bound.
            pendingProduct = null;
            showToast(message);
        }
    }

    /**
     * The income was read again: an award bound meanwhile to the product the user chose is shown
     * bound, as the product page's result.
     */
    private void onIncomeLoaded(boolean success) {
        // Closes the progress of a bind, or of a return from the product page, whatever the
        // outcome.
        dismissProgress();
        ProductBean product = pendingProduct;
        IncomeEntity income = UserModule.getCurrentIncome();
        // Does nothing without a chosen product, so reloads started elsewhere leave the page as it
        // is.
        if (!success || product == null || income == null) {
            return;
        }
        // Looks up 73 for a cash gift and 85 for a reimbursement.
        AwardData award = income.findAward(presenter.isTaoAward() ? 73 : 85);
        // A cash gift counts as bound by isBound, and a reimbursement by any cutStatus other than
        // 0. For example, status 1 counts as bound and status 0 does not.
        boolean bound = award instanceof TaoAwardData ? ((TaoAwardData) award).isBound
                : award instanceof ReimburseAwardData && ((ReimburseAwardData) award).cutStatus != 0;
        if (bound) {
            // Cleared first, so the onActivityResult call below sees no pending product and does
            // not start another reload, which would repeat without end.
            pendingProduct = null;
            Intent data = new Intent();
            data.putExtra("productBean", product);
            // Feeds the result through onActivityResult directly, so super.onActivityResult
            // receives it just as a real return from the product page.
            onActivityResult(REQUEST_PRODUCT, 1, data);
        }
    }

    private void dismissBindDialog() {
        if (bindDialog != null) {
            bindDialog.dismiss();
            bindDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return while a chosen product is pending reloads; onIncomeLoaded then checks the
        // reloaded award.
        if (requestCode == REQUEST_PRODUCT && pendingProduct != null) {
            // Back from the product page, where the reward may have been bound.
            UserModule.getInstance().refresh();
        }
    }

    @Override
    public void showGoodsList(GoodsViewBuilder builder, String headImageUrl, String brandDesc) {
        boundContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        PicassoUtils.display(PicassoUtils.load(headImageUrl).placeholder(R.drawable.img_placeholder_long_normal), headImage);
        descView.setText(brandDesc);
        descView.setVisibility(TextUtils.isEmpty(brandDesc) ? View.GONE : View.VISIBLE);
        goodsView.setup(builder);
        goodsView.loadData();
    }

    @Override
    public void showSearchResult(ResultBundle bundle) {
        goodsView.handleResult(bundle, true);
    }

    @Override
    public void showError() {
        handlerView.showError();
    }

    @Override
    public void showHint(String text) {
        hintView.setText(text);
        // A null or empty hint hides the line.
        hintView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void showPopupImage(String url) {
        // Builds a fresh dialog on each call, closed by a touch outside it; no field keeps it.
        Dialog dialog = new Dialog(this, R.style.DialogStyle);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        PicassoUtils.display(PicassoUtils.load(url).placeholder(R.drawable.img_placeholder_square), image);
        dialog.setContentView(image);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // When cancelPendingRequest returns true, the back press is used up and the page stays.
        if (!presenter.cancelPendingRequest()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        stateRecord.a();
        dismissBindDialog();
        // Removes a scheduled tick, so none runs after the views are gone.
        handler.removeCallbacks(countdown);
        goodsView.recycle();
        super.onDestroy();
    }
}
