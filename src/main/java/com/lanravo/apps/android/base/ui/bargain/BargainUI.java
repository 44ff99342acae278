/*
 * Runs the user's bargain on a topic's products, with a BargainPresenter deciding what to show
 * through the IBargainContract.View methods. The GoodsView lists the products. showProduct, given
 * a chosen product, either opens the running bargain, offers to give it up for the new product, or
 * asks to start one. Starting is sent from here as a CreateBargainRequest; its answer arrives
 * through createRecord and is handed to onActivityResult as a started-bargain result. abortFor
 * carries a product across the presenter's cancel, and showInactiveBargain picks it up.
 */
package com.lanravo.apps.android.base.ui.bargain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dialog.BargainAbortDialog;
import com.lanravo.apps.android.base.dialog.BargainCancelDialog;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.request.CreateBargainRequest;
import com.lanravo.apps.android.base.ui.bargainaction.BargainActionUI;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

/**
 * The bargain topic: the topic's products, on one of which the user starts a bargain, and the
 * user's bargain once it runs (its cut so far, its helpers, buying, giving it up). Opened by the
 * router with the award ("awardTask"), the topic ("brandBean") and the count ("mobileCountBody").
 */
public class BargainUI extends BaseUI<BargainPresenter> implements IBargainContract.View {

    /** The request a started bargain comes back under, as BargainPresenter reads it. */
    private static final int REQUEST_BARGAIN = 106;
    /**
     * The state id shared by the create request and its observer, so that answers reach
     * onBargainCreated.
     */
    private static final String STATE_CREATE = "s_create";

    private TextView titleView;
    private TextView hintView;
    private View activePanel;
    private ImageView activePic;
    private TextView activeTitle;
    private TextView activeInfo;
    private TextView inactiveView;
    private GoodsView goodsView;

    /** Where the answer to starting a bargain comes back. */
    private final StateRecord createRecord = StateRecord.a(BargainUI.class);
    /**
     * The product the pending create request was sent for; it fills in the answer's product when
     * that is missing, and is cleared after a successful answer.
     */
    private ProductBean pendingProduct;
    /** The product to start once the running bargain is given up (BargainAbortDialog). */
    private ProductBean abortFor;

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_bargain);
    }

    @Override
    protected BargainPresenter createPresenter(Bundle bundle) {
        return new BargainPresenter(this, new BargainMethod(getCustomApplication()));
    }

    @Override
    protected void initContent(Bundle bundle) {
        titleView = (TextView) findViewById(R.id.actionbar_title);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hintView = (TextView) findViewById(R.id.ui_bargain_hint);
        activePanel = findViewById(R.id.ui_bargain_active);
        activePic = (ImageView) findViewById(R.id.ui_bargain_active_pic);
        activeTitle = (TextView) findViewById(R.id.ui_bargain_active_title);
        activeInfo = (TextView) findViewById(R.id.ui_bargain_active_info);
        inactiveView = (TextView) findViewById(R.id.ui_bargain_inactive);
        goodsView = (GoodsView) findViewById(R.id.ui_bargain_goodsView);

        findViewById(R.id.ui_bargain_active_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showBargainInfo();
            }
        });
        findViewById(R.id.ui_bargain_active_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openProduct();
            }
        });
        findViewById(R.id.ui_bargain_active_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming this cancel clears abortFor, so showInactiveBargain does not go on to
                // start another product.
                new BargainCancelDialog(BargainUI.this, presenter.getBargainAward(), new BargainCancelDialog.Callback() {
                    @Override
                    public void onKeepBargain() {
                    }

                    @Override
                    public void onConfirmCancel() {
                        abortFor = null;
                        presenter.cancelBargain();
                    }
                }).show();
            }
        });
        findViewById(R.id.ui_bargain_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openBargainH5();
            }
        });

        // Answers to the create request come back as success, the answer object and a message.
        createRecord.a(new ObserverBuilder()
                .a(STATE_CREATE)
                .a(false)
                .b(2)
                .a(0)
                .a(new BaseObserver() {
                    @Override
                    public void notify(Object[] args) {
                        onBargainCreated((Boolean) args[0], (JSONObject) args[1], (String) args[2]);
                    }
                }));
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void initGoodsView(GoodsViewBuilder builder, String title) {
        // The title and builder are set before loadData, so the list loads with this topic's
        // setup.
        titleView.setText(title);
        goodsView.setup(builder);
        goodsView.loadData();
    }

    @Override
    public void showProductListResult(ResultBundle resultBundle) {
        goodsView.handleResult(resultBundle, true);
    }

    @Override
    public void showHint(String hint) {
        hintView.setText(hint);
        // An empty hint hides the line instead of showing a blank one.
        hintView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showActiveBargain(BargainCutInfo cutInfo) {
        inactiveView.setVisibility(View.GONE);
        activePanel.setVisibility(View.VISIBLE);
        ProductBean product = cutInfo.productBean;
        // Without a product, the picture and title keep what they showed before; the short title
        // is preferred over the full title.
        if (product != null) {
            PicassoUtils.display(PicassoUtils.load(product.getPicUrl()).placeholder(R.drawable.img_placeholder_square), activePic);
            String title = product.getShortTitle();
            activeTitle.setText(TextUtils.isEmpty(title) ? product.getTitle() : title);
        }
        // The info line fills the string with the formatted total price, the total count and the
        // maximum count.
        activeInfo.setText(getString(R.string.s11_bargain_active_info, StringUtils.formatPrice(cutInfo.totalPrice),
                cutInfo.totalCount, cutInfo.maxCutCount));
    }

    @Override
    public void showInactiveBargain(BargainCutInfo cutInfo) {
        activePanel.setVisibility(View.GONE);
        inactiveView.setVisibility(View.VISIBLE);
        // The running bargain was given up for another product: start that one now.
        if (abortFor != null) {
            ProductBean product = abortFor;
            abortFor = null;
            startBargain(product, cutInfo);
        }
    }

    /**
     * Starts a bargain on the chosen product once the user agrees; an active bargain on another
     * product is given up first.
     */
    @Override
    public void showProduct(final ProductBean productBean, final BargainAwardData awardData) {
        // A cutStatus other than 0 means a bargain is already running. On the same goods the
        // presenter shows its info; on other goods the abort dialog can give it up. For example,
        // with a bargain on A the user taps B: confirming sets abortFor to B and cancels, and
        // showInactiveBargain then starts B.
        if (awardData.cutStatus != 0) {
            BargainCutInfo active = awardData.bargainCutInfo;
            if (active != null && active.productBean != null
                    && TextUtils.equals(active.productBean.getGoodsId(), productBean.getGoodsId())) {
                presenter.showBargainInfo();
                return;
            }
            new BargainAbortDialog(this, awardData, new BargainAbortDialog.Callback() {
                @Override
                public void onConfirmAbort() {
                    abortFor = productBean;
                    presenter.cancelBargain();
                }
            }).show();
            return;
        }
        // With no running bargain, the user confirms before the bargain starts; the negative
        // button only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.s11_bargain_start_confirm, productBean.getTitle()))
                .setNegativeButton(R.string.s11_cancel, null)
                .setPositiveButton(R.string.s11_bargain_start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startBargain(productBean, awardData.bargainCutInfo);
                    }
                })
                .show();
    }

    /**
     * A missing cutInfo sends mode 0; the bargain is tied to the user's union id and the product's
     * goods id.
     */
    private void startBargain(ProductBean productBean, BargainCutInfo cutInfo) {
        showProgress(getString(R.string.s11_please_wait));
        pendingProduct = productBean;
        CreateBargainRequest request = new CreateBargainRequest();
        request.setStateRecord(createRecord);
        request.setStateId(STATE_CREATE);
        request.mode = cutInfo != null ? cutInfo.mode : 0;
        request.unionId = UserModule.getCurrentUser().getUnionId();
        request.goodsId = productBean.getGoodsId();
        HttpModule.newCall(request);
    }

    /**
     * The started bargain goes to the presenter as the page's result of a started bargain.
     */
    private void onBargainCreated(boolean success, JSONObject answer, String message) {
        dismissProgress();
        if (!success) {
            showToast(message);
            return;
        }
        // A missing d leaves a blank BargainCutInfo, whose product then comes from pendingProduct.
        JSONObject d = answer.getJSONObject("d");
        BargainCutInfo cutInfo = new BargainCutInfo();
        if (d != null) {
            cutInfo.readFromJSON(d);
            cutInfo.init();
        }
        if (cutInfo.productBean == null) {
            cutInfo.productBean = pendingProduct;
        }
        pendingProduct = null;
        // The user's data is refreshed before the result is handed on.
        UserModule.getInstance().refresh();
        Intent data = new Intent();
        data.putExtra("", cutInfo);
        // Calls this activity's own onActivityResult directly, with REQUEST_BARGAIN and result
        // code 1, as if a started-bargain screen had returned.
        onActivityResult(REQUEST_BARGAIN, 1, data);
    }

    @Override
    public void showCutInfo(BargainCutInfo cutInfo) {
        // BargainActionUI gets the cut info serialized under bargainCutInfo.
        Bundle arguments = new Bundle();
        arguments.putSerializable("bargainCutInfo", cutInfo);
        openActivity(BargainActionUI.class, arguments);
    }

    @Override
    public void openUrl(String url) {
        // The url opens as a web page.
        OpenMethodUtils.openUrl(this, OpenMethodUtils.OPEN_WEB, url);
    }

    @Override
    public void openProductDetail(ProductBean productBean, Bundle extra) {
        OpenMethodUtils.openProduct(this, productBean, new CommonMobileCountBody().setGoodsId(productBean.getGoodsId()), extra);
    }

    @Override
    protected void onDestroy() {
        createRecord.a();
        goodsView.recycle();
        super.onDestroy();
    }
}
