package com.lanravo.apps.android.base.ui.newbrand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.brand.BrandViewHolderPicker;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.IGoodListCallback;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;

import java.util.HashMap;

/**
 * Presenter for the brand topic page. It restores the topic and statistics body, sets up the goods
 * list and builds per-click statistics.
 */
public class NewBrandPresenter extends IPresenter<INewBrandContract.View, INewBrandContract.Method> {

    private TopicBean topicBean;
    private CommonMobileCountBody mobileCountBody;

    public NewBrandPresenter(INewBrandContract.View view, INewBrandContract.Method methods) {
        super(view, methods);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        Intent intent = view.getIntent();
        // Saved state wins over the intent, so a recreated page keeps its topic. The keys must
        // match those in onSaveState.
        if (savedInstanceState != null) {
            topicBean = (TopicBean) savedInstanceState.getSerializable("topicBean");
            mobileCountBody = (CommonMobileCountBody) savedInstanceState.getSerializable("mobileCount");
        } else if (intent != null) {
            topicBean = (TopicBean) intent.getSerializableExtra("topicBean");
            mobileCountBody = (CommonMobileCountBody) intent.getSerializableExtra("mobileCount");
        }
        // With no topic there is nothing to show. Closing and returning skips the list setup and
        // the statistics call.
        if (topicBean == null) {
            view.close();
            return;
        }
        // An empty fallback body keeps onProductClick from calling copy() on null.
        if (mobileCountBody == null) {
            mobileCountBody = new CommonMobileCountBody();
        }
        GoodsViewBuilder goodsViewBuilder = new GoodsViewBuilder()
                .setViewHolderPicker(new BrandViewHolderPicker())
                .setListCallback(goodListCallback)
                .setOtherParams(methods.getPageKey());
        goodsViewBuilder.setShowType(0);
        view.setGoodsBuilder(goodsViewBuilder);
        // This runs on every onInit, including recreation from saved state.
        methods.recordMobileCount(mobileCountBody);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // These keys are read back in onInit.
        outState.putSerializable("topicBean", topicBean);
        outState.putSerializable("mobileCount", mobileCountBody);
    }

    private IGoodListCallback goodListCallback = new IGoodListCallback() {
        @Override
        public void onListReady(RecyclerRefreshView refreshView, RecyclerView recyclerView) {

        }

        @Override
        public void onEvent(int goodsSize, Object... extras) {

        }

        @Override
        public void onEvent(int x, int y, int oldX, int oldY) {

        }

        @Override
        public void onParamsChanged(HashMap<String, String> params) {

        }

        @Override
        public void onProductClick(ProductBean productBean) {
            // Per-click fields go on the copy(), never on mobileCountBody, which stays the
            // page-level body saved in onSaveState.
            CommonMobileCountBody body = mobileCountBody.copy();
            // cidx and cpage hold the product's index and page as strings, e.g. index 3 gives "3".
            body.setType(30).setFromType(60)
                    .setTopicId(topicBean.getTopicId())
                    .setGoodsId(productBean.getId())
                    .put("cidx", String.valueOf(productBean.getIndex()))
                    .put("cpage", String.valueOf(productBean.getPage()));
            view.openProductDetail(productBean, body);
        }

        @Override
        public void onResultBundle(ResultBundle resultBundle) {
            // Only the first result is forwarded. More results and the other callbacks are ignored
            // on this page.
            view.showGoods(resultBundle);
        }

        @Override
        public void onBundleUpdated(ResultBundle resultBundle) {

        }

        @Override
        public void onLoadingChanged(boolean loading) {

        }

        @Override
        public void onResult(int code, ResultBundle resultBundle, JSONObject jsonObject) {

        }
    };

}
