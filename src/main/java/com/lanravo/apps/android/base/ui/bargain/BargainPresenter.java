/*
 * Runs the bargain screen for one award and its topic. onInit restores the award, the topic and a
 * mobile count body from the intent or saved state, sets up a goods list filtered by the topic's
 * normalized query, and shows the bargain as active or inactive by cutStatus. The award's
 * cutStatus and bargainCutInfo are the state every action reads; they change when a result arrives
 * on request code 106 and when onCancelBargainCallback confirms a cancel. Cancelling is
 * asynchronous: cancelBargain shows progress and sends the request, and the callback dismisses it,
 * resets the cut info and may swap in the award from the user's income data.
 */
package com.lanravo.apps.android.base.ui.bargain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.GoodsViewHolderPicker;
import com.lanravo.apps.android.base.ui.goods.IGoodListCallback;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;

import java.util.HashMap;

public class BargainPresenter extends IPresenter<IBargainContract.View, IBargainContract.Method> {
    /**
     * onInit closes the view when this is missing; the public actions below dereference it and its
     * bargainCutInfo without checks.
     */
    private BargainAwardData bargainAward;
    private TopicBean topicBean;
    private CommonMobileCountBody mobileCountBody;

    /**
     * Only two callbacks act: results get sortMode -2 before reaching the view, and product clicks
     * open the product together with the award; the rest are empty.
     */
    private IGoodListCallback goodListCallback = new IGoodListCallback() {
        @Override
        public void onListReady(RecyclerRefreshView refreshView, RecyclerView recyclerView) {

        }

        @Override
        public void onResultBundle(ResultBundle resultBundle) {
            resultBundle.sortMode = -2;
            view.showProductListResult(resultBundle);
        }

        @Override
        public void onResult(int position, ResultBundle resultBundle, JSONObject jsonObject) {

        }

        @Override
        public void onBundleUpdated(ResultBundle resultBundle) {

        }

        @Override
        public void onLoadingChanged(boolean forceRefresh) {

        }

        @Override
        public void onParamsChanged(HashMap<String, String> params) {

        }

        @Override
        public void onProductClick(ProductBean productBean) {
            // Reads the field at click time, so after a cancel that swapped in another award, that
            // award is what the view receives.
            view.showProduct(productBean, bargainAward);
        }

        @Override
        public void onEvent(int eventCode, Object... params) {

        }

        @Override
        public void onEvent(int shareEventCode, int shareAdPosition, int position, int parentPosition) {

        }
    };

    public BargainPresenter(IBargainContract.View view, IBargainContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        IPresenter.MixDataBundle dataBundle = new IPresenter.MixDataBundle(view.getIntent(), savedInstanceState);
        mobileCountBody = (CommonMobileCountBody) dataBundle.getSerializable("mobileCountBody");
        bargainAward = (BargainAwardData) dataBundle.getSerializable("awardTask");
        topicBean = (TopicBean) dataBundle.getSerializable("brandBean");

        // Topic and award are required; the mobile count body is optional and created fresh when
        // absent.
        if (topicBean == null || bargainAward == null) {
            view.close();
            return;
        }

        if (mobileCountBody == null) {
            mobileCountBody = new CommonMobileCountBody();
        }
        // The tact is overwritten even on a body restored from saved state.
        mobileCountBody.setTact("");

        // The list neither loads by itself nor has a refresh view; its extra params come from
        // normalizeQuery, which is null when the topic param is empty.
        view.initGoodsView(new GoodsViewBuilder().setViewHolderPicker((GoodsViewHolderPicker) null).setShowType(2)
                .setListCallback(goodListCallback)
                .setOtherParams(methods.normalizeQuery(topicBean.getParam()))
                .setHasRefreshView(false)
                .setAutoLoad(false), topicBean.getTitle());

        view.showHint("");
        // Any non-zero cutStatus counts as active; only 0 shows the inactive form.
        if (bargainAward.cutStatus != 0) {
            view.showActiveBargain(bargainAward.bargainCutInfo);
        } else {
            view.showInactiveBargain(bargainAward.bargainCutInfo);
        }

        // Reported on every onInit that gets this far, including re-creation from saved state.
        methods.submitMobileCount(mobileCountBody);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        IPresenter.MixDataBundle dataBundle = new IPresenter.MixDataBundle(outState);
        dataBundle.putSerializable("awardTask", bargainAward);
        dataBundle.putSerializable("brandBean", topicBean);
        dataBundle.putSerializable("mobileCountBody", mobileCountBody);
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 106 is handled: result 1 marks the bargain active and takes the new cut
        // info from the returned extras, closing the screen if none came back; result 2 closes the
        // screen. Every path still returns the superclass's answer.
        switch (requestCode) {
            case 106:
                switch (resultCode) {
                    case 1:
                        bargainAward.cutStatus = 1;
                        bargainAward.bargainCutInfo = (BargainCutInfo) data.getExtras().getSerializable("");

                        if (bargainAward.bargainCutInfo == null) {
                            view.close();
                            return super.handleActivityResult(requestCode, resultCode, data);
                        }
                        view.showActiveBargain(bargainAward.bargainCutInfo);
                        break;
                    case 2:
                        view.close();
                        break;
                }
                break;
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    public BargainAwardData getBargainAward() {
        return bargainAward;
    }

    public void cancelBargain() {
        view.showProgress("");
        methods.cancelBargain(bargainAward.bargainCutInfo);
    }

    public void openBargainH5() {
        // The history page link carries the current mode; after a successful cancel that is the
        // former nextMode.
        UrlBuilder urlBuilder = new UrlBuilder(H5.cutPriceHistoryUrl);
        urlBuilder.addParam("mode", bargainAward.bargainCutInfo.mode);
        view.openUrl(urlBuilder.build());
    }

    public void showBargainInfo() {
        view.showCutInfo(bargainAward.bargainCutInfo);
    }

    public void openProduct() {
        Bundle extra = new Bundle();
        extra.putSerializable("bargainCutInfo", bargainAward.bargainCutInfo);
        // The flag is set on the product held by the award's cut info itself, so it stays set in
        // this screen's data after the detail page opens.
        bargainAward.bargainCutInfo.productBean.setFromBargain(true);
        view.openProductDetail(bargainAward.bargainCutInfo.productBean, extra);
    }

    @BindObserver
    public void onCancelBargainCallback(boolean isSuccess, JSONObject description, String err) {
        view.dismissProgress();
        // On success the local award gets the same reset as in takeBargainAward: cutStatus 0, mode
        // advanced to nextMode, then the cut info's own reset.
        if (isSuccess) {
            bargainAward.cutStatus = 0;
            bargainAward.bargainCutInfo.mode = bargainAward.bargainCutInfo.nextMode;
            bargainAward.bargainCutInfo.reset();
            //刷新
            // With the user's income not loaded, this screen's own award stays.
            BargainAwardData takenAward = methods.takeBargainAward();
            // A non-null award from the income data replaces the field, so later actions and the
            // view below use that object.
            if (takenAward != null) {
                bargainAward = takenAward;
            }
            view.showInactiveBargain(bargainAward.bargainCutInfo);
        } else {
            // Failure leaves the award unchanged and only shows the error text.
            view.showToast(err);
        }
    }
}
