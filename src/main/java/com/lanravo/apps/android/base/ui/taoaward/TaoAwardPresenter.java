/*
 * Drives the award page for either a tao cash-gift award or a reimbursement award, read from the
 * intent or saved state. onInit picks the flow. A bound tao award shows the award and fetches its
 * product, while an unbound one shows a goods list. A reimbursement award with cutStatus 0 shows a
 * goods list; any other status shows the award with its stored product. Results return through the
 * observer methods and the goods-list callback. startReimburse and cancelPendingRequest share the
 * requesting flag and sync code, and a non-null taoAward is what every branch uses to tell the two
 * award kinds apart.
 */
package com.lanravo.apps.android.base.ui.taoaward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.tools.SyncCode;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.IGoodListCallback;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.ui.taoaward.viewbean.SearchResultBean;
import com.lanravo.apps.android.base.utils.SysUtils;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TaoAwardPresenter extends IPresenter<ITaoAwardContract.View, ITaoAwardContract.Method> {
    /**
     * Supplies the list params, the description and the topic id; it is read from the key
     * brandBean.
     */
    private TopicBean topic;
    private TaoAwardData taoAward;
    private ReimburseAwardData reimburseAward;
    private ProductBean productBean;
    /**
     * Base body for click reports. onInit creates an empty one when none was passed, and clicks
     * report through copy() rather than the base itself.
     */
    private CommonMobileCountBody mobileCountBody;
    private IGoodListCallback goodListCallback = new IGoodListCallback() {
        @Override
        public void onListReady(RecyclerRefreshView refreshView, RecyclerView recyclerView) {

        }

        @Override
        public void onResultBundle(ResultBundle bundle) {
            view.showSearchResult(bundle);
        }

        @Override
        public void onResult(int resultCode, ResultBundle data, JSONObject source) {
            // On a successful result with a keyword, extraList is replaced with a single
            // SearchResultBean holding the total count and keyword; TaoAwardViewHolderPicker maps
            // this bean to view type 1.
            if (resultCode == 0) {
                if (!TextUtils.isEmpty(data.keyword)) {
                    data.extraList = new LinkedList<>();
                    SearchResultBean bean = new SearchResultBean();
                    bean.setCount(data.totalCount);
                    bean.setKeyword(data.keyword);
                    data.extraList.add(bean);
                }
            }
        }

        @Override
        public void onBundleUpdated(ResultBundle data) {
            // Tags each ProductBean in the loaded page with the active award kind. Reimbursement
            // items also get maxCouponPrice as their reimburse amount; a null or empty list is
            // skipped.
            if (reimburseAward != null) {
                List<Serializable> list = data.dataList;
                if (list != null && list.size() != 0) {
                    for (Serializable serializable : list) {
                        if (serializable instanceof ProductBean) {
                            ProductBean bean = (ProductBean) serializable;
                            bean.setReimburse(true);
                            bean.setReimburseAmount(reimburseAward.reimburseCutInfo.maxCouponPrice);
                        }
                    }
                }
            } else {
                List<Serializable> list = data.dataList;
                if (list != null && list.size() != 0) {
                    for (Serializable serializable : list) {
                        if (serializable instanceof ProductBean) {
                            ((ProductBean) serializable).setTaoAward(true);
                        }
                    }
                }
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onParamsChanged(HashMap<String, String> params) {

        }

        @Override
        public void onProductClick(ProductBean productBean) {
            // A non-empty popupImage on the active award takes priority: the popup is shown and
            // the click stops there. With no tao award, reimburseAward must be set.
            if (taoAward != null) {
                if (!TextUtils.isEmpty(taoAward.popupImage)) {
                    view.showPopupImage(taoAward.popupImage);
                    return;
                }
            } else {
                if (!TextUtils.isEmpty(reimburseAward.popupImage)) {
                    view.showPopupImage(reimburseAward.popupImage);
                    return;
                }
            }
            if (!methods.needLogin()) {
                // Example: an item at index 3 on page 2 adds cidx 3 and cpage 2, alongside clickAt
                // 30, target 60 and the topic id.
                CommonMobileCountBody tmpBody = mobileCountBody.copy();
                tmpBody
                        .setClickAt(30)
                        .setTarget(60)
                        .setTopicId(topic.getIdx())
                        .setGoodsId(productBean.getGoodsId())
                        .put("cidx", String.valueOf(productBean.getIndex()))
                        .put("cpage", String.valueOf(productBean.getPage()));
                if (taoAward != null) {
                    productBean.setTaoAward(true);
                    view.showProductDetail(productBean, tmpBody, null);
                } else {
                    Bundle extraData = new Bundle();
                    // The reimbursement detail receives the cut info in a Bundle under
                    // reimburseCutInfo; the tao detail receives null.
                    extraData.putSerializable("reimburseCutInfo", reimburseAward.reimburseCutInfo);
                    productBean.setReimburse(true);
                    view.showProductDetail(productBean, tmpBody, extraData);
                }
            } else {
                view.showLogin();
            }
        }

        @Override
        public void onEvent(int eventCode, Object... params) {

        }

        @Override
        public void onEvent(int eventCode, int index, int top, int lastIndex) {

        }
    };

    /**
     * Each submit takes a new code. Replies whose code is no longer current are dropped, so
     * cancelling or retrying invalidates earlier replies.
     */
    private SyncCode syncCode = new SyncCode();
    /**
     * True from startReimburse until a reply is handled, the user cancels, or a retry finds no
     * network. cancelPendingRequest checks it to decide whether there is anything to cancel.
     */
    private boolean requesting;

    public TaoAwardPresenter(ITaoAwardContract.View view, ITaoAwardContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // onSaveState writes these same three keys, so a restored page rebuilds the same flow.
        MixDataBundle dataBundle = new MixDataBundle(view.getIntent(), savedInstanceState);
        topic = (TopicBean) dataBundle.getSerializable("brandBean");
        mobileCountBody = (CommonMobileCountBody) dataBundle.getSerializable("mobileCountBody");
        AwardData taskBean = (AwardData) dataBundle.getSerializable("awardTask");
        // A missing or unknown award type closes the page; later code assumes exactly one of the
        // two award fields is set.
        if (taskBean == null) {
            view.finishPage();
        } else {
            if (mobileCountBody == null) {
                mobileCountBody = new CommonMobileCountBody();
            }
            if (taskBean instanceof TaoAwardData) {
                taoAward = (TaoAwardData) taskBean;
                methods.setAward(taoAward);
                // isBound chooses between the award view, with its product fetched via s_0, and a
                // goods list with tact l that is reported once on entry.
                if (taoAward.isBound) {
                    view.showAward(taoAward);
                    methods.fetchTaoProduct();
                } else {
                    mobileCountBody.setTact("l");
                    view.showGoodsList(new GoodsViewBuilder()
                            .setViewHolderPicker(new TaoAwardViewHolderPicker())
                            .setListCallback(goodListCallback)
                            .setOtherParams(methods.buildUrl(topic.getParam()))
                            .setAutoLoad(false), taoAward.listImage, topic.getDesc());
                    view.showHint("");
                    methods.reportMobileCount(mobileCountBody);
                }
            } else if (taskBean instanceof ReimburseAwardData) {
                reimburseAward = (ReimburseAwardData) taskBean;
                methods.setAward(reimburseAward);
                // Status 0 shows the goods list, with the {cutStatus} placeholder in headImage
                // filled in, so a/{cutStatus}.png becomes a/0.png. Every other status uses the
                // product already stored in the cut info.
                switch (reimburseAward.cutStatus) {
                    default:
                        productBean = reimburseAward.reimburseCutInfo.productBean;
                        view.showAward(reimburseAward);
                        break;
                    case 0:
                        mobileCountBody.setTact("l");
                        view.showGoodsList(new GoodsViewBuilder()
                                .setViewHolderPicker(new TaoAwardViewHolderPicker())
                                .setListCallback(goodListCallback)
                                .setOtherParams(methods.buildUrl(topic.getParam()))
                                .setAutoLoad(false), reimburseAward.headImage.replace("{cutStatus}", String.valueOf(reimburseAward.cutStatus)), topic.getDesc());
                        view.showHint("");
                        methods.reportMobileCount(mobileCountBody);
                        break;
                }
            } else {
                view.finishPage();
            }
        }
    }

    public void showHint(String hint) {
        view.showHint(hint);
    }

    public void refreshProduct() {
        methods.fetchTaoProduct();
    }

    public AwardData getAward() {
        return taoAward == null ? reimburseAward : taoAward;
    }

    @BindObserver
    public void onFetchProductCallback(boolean status, ProductBean productBean, String msg) {
        if (status) {
            // The price is set to itself, then a negative price is clamped to 0, so -1.5 becomes
            // 0.0. setCountDown(5) is applied before the product is shown with the remaining award
            // time.
            productBean.setPrice(productBean.getPrice());
            if (productBean.getPrice() < 0) {
                productBean.setPrice(0.0);
            }
            this.productBean = productBean;
            this.productBean.setCountDown(5);
            view.showProductWithAward(productBean, taoAward, methods.getRemainingTime());
        } else {
            view.showError();
        }
    }

    public void startReimburse() {
        // The progress is shown before the request goes out, so cancelPendingRequest always has
        // something to dismiss.
        view.showProgress("请稍后...可取消");
        requesting = true;
        methods.submitReimburse(syncCode.nextCode());
    }

    public boolean cancelPendingRequest() {
        boolean hasPending = false;
        if (requesting) {
            requesting = false;
            view.dismissProgress();
            // Advancing the code makes isCurrent reject any reply to the cancelled request that
            // still arrives.
            syncCode.nextCode();
            methods.cancelRequest();
            view.showToast("已取消");
            hasPending = true;
        }
        return hasPending;
    }

    @BindObserver
    public void onReimburseCompletedCallback(int responseCode, boolean status, JSONObject jsonObject, String msg) {
        // Only the reply to the latest submit is handled. A server status of 0 shows the returned
        // msg and removes the award; any other status shows the callback message. A transport
        // failure retries with a fresh code while the network is up, so requesting stays true
        // until a reply arrives or the device is offline.
        if (syncCode.isCurrent(responseCode)) {
            if (status) {
                int resultCode = jsonObject.getIntValue("status");
                if (resultCode == 0) {
                    view.dismissProgress();
                    view.showToast(jsonObject.getString("msg"));
                    methods.removeAward();
                } else {
                    view.dismissProgress();
                    view.showToast(msg);
                }
                requesting = false;
            } else {
                if (SysUtils.isNetworkAvailable()) {
                    methods.submitReimburse(syncCode.nextCode());
                } else {
                    view.dismissProgress();
                    view.showToast("请检查网络后重试");
                    requesting = false;
                }
            }
        }
    }

    public long getRemainingTime() {
        return methods.getRemainingTime();
    }

    public boolean isReadyToSubmit() {
        boolean readyToSubmit = false;
        if (taoAward != null) {
            // A tao award is ready once its product is loaded; a reimbursement award is ready only
            // when cutStatus is 1.
            if (productBean != null) {
                readyToSubmit = true;
            }
        } else if (reimburseAward != null) {
            if (reimburseAward.cutStatus == 1) {
                readyToSubmit = true;
            }
        }
        return readyToSubmit;
    }

    public boolean isTaoAward() {
        return taoAward != null;
    }

    public void removeAward() {
        methods.removeAward();
    }

    public void resetReimburseCut() {
        methods.cancelReimburse();
    }

    public void openProductDetail() {
        // Opens the detail only while the countdown is still running; at 0 nothing happens.
        // productBean must already be loaded.
        long remainingTime = methods.getRemainingTime();
        if (remainingTime > 0) {
            CommonMobileCountBody tmpBody = mobileCountBody.copy();
            tmpBody
                    .setClickAt(30)
                    .setTarget(60)
                    .setGoodsId(productBean.getGoodsId())
                    .put("cidx", String.valueOf(productBean.getIndex()))
                    .put("cpage", String.valueOf(productBean.getPage()));
            if (taoAward != null) {
                // For the tao award, the cash-gift URL becomes the product's coupon URL.
                productBean.setCouponUrl(methods.getTaoCashGiftUrl());
                productBean.setTaoAward(true);
                view.showProductDetail(productBean, tmpBody, null);
            } else {
                Bundle extraData = new Bundle();
                extraData.putSerializable("reimburseCutInfo", reimburseAward.reimburseCutInfo);
                productBean.setReimburse(true);
                view.showProductDetail(productBean, tmpBody, extraData);
            }
        }
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 104 with result 1 carries a productBean extra. The award is then reloaded,
            // and the page closes if the user no longer has it.
            case 104:
                switch (resultCode) {
                    case 1:
                        productBean = (ProductBean) data.getSerializableExtra("productBean");
                        if (taoAward != null) {
                            taoAward = (TaoAwardData) methods.loadAward();
                            if (taoAward == null) {
                                view.finishPage();
                                return true;
                            }
                            view.showAward(taoAward);
                            view.showProductWithAward(productBean, taoAward, methods.getRemainingTime());
                        } else {
                            reimburseAward = (ReimburseAwardData) methods.loadAward();
                            if (reimburseAward == null) {
                                view.finishPage();
                                return true;
                            }
                            view.showAward(reimburseAward);
                        }
                        return true;
                }
                break;
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // awardTask holds whichever award kind is active, matching what onInit reads back.
        outState.putSerializable("brandBean", topic);
        if (taoAward != null) {
            outState.putSerializable("awardTask", taoAward);
        } else {
            outState.putSerializable("awardTask", reimburseAward);
        }
        outState.putSerializable("mobileCountBody", mobileCountBody);
    }
}
