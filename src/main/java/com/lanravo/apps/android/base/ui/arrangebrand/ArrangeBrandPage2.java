package com.lanravo.apps.android.base.ui.arrangebrand;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.CustomPager;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.IGoodListCallback;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One pager page per topic. It loads the brand for its host topic and shows the brand's topics in
 * a GoodsView.
 */
public class ArrangeBrandPage2 extends CustomPager<TopicBean> implements IGoodListCallback {

    private GoodsView goodsView;
    private ArrangeBrandPresenter presenter;
    private StateRecord stateRecord = StateRecord.a((Class) null);
    private BrandBean brand;
    private int showType;

    protected ArrangeBrandPage2(TopicBean host) {
        super(host);
        Analyzer.a(this, stateRecord);
    }

    public void setPresenter(ArrangeBrandPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean handleClick(View v) {
        return goodsView == v;
    }

    @Override
    public void createView(Context context, ViewGroup container) {
        goodsView = (GoodsView) ViewUtils.inflate(container, R.layout.pager_arrange_brand2);
        String param = host.getParam();

        // Load-more is off, so the list comes only from fillResultBundle.
        GoodsViewBuilder builder = new GoodsViewBuilder().setViewHolderPicker(new ArrangeBrandViewHolderPicker())
                .setRetryAction(new Runnable() {
                    @Override
                    public void run() {
                        // Retry and pull-down refresh both show loading and request the brand
                        // again for the host topic.
                        goodsView.showLoading();
                        presenter.bindState(host, stateRecord);
                    }
                }).setAutoLoad(false)
                .setListCallback(this);

        builder.setOtherParams(param);

        goodsView.setup(builder);
        goodsView.showLoading();

        presenter.bindState(host, stateRecord);
    }

    @Override
    public void setupViews(ViewGroup container) {
        container.addView(goodsView);
    }

    @Override
    public void releaseViews(ViewGroup container) {
        container.removeView(goodsView);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // nothing
    }

    @Override
    public void refresh() {
        // presenter is cleared here. setPresenter must be called again before createView, retry,
        // refresh or any click path runs.
        presenter = null;
        goodsView.recycle();
        stateRecord.a();
    }

    /**
     * Observer for state "s_0", fired with (success, brand, msg) when the brand request ends.
     * Failure only shows the error view.
     */
    @BindObserver
    public void onBrandDataCallback(boolean success, BrandBean brand, String msg) {
        if (success) {
            this.brand = brand;
            List<TopicBean> topics = this.brand.getNormalTopics();
            Integer splitColor = null;
            String otherParams = null;
            if (topics != null && topics.size() != 0) {
                // The goods list topic configures the goods view and is removed from the normal topics
                for (Iterator<TopicBean> iterator = topics.iterator(); iterator.hasNext(); ) {
                    TopicBean topic = iterator.next();
                    if (topic.getAppShowType() == 1080) {
                        otherParams = topic.getParam();
                        // Maps goodsListStyle to showType: 1→1, 2→0, 3→3, 4→4, anything else→3.
                        // setupRecycler turns these into one, two or three columns.
                        switch (topic.getGoodsListStyle()) {
                            case 1:
                                showType = 1;
                                break;

                            case 2:
                                showType = 0;
                                break;

                            case 3:
                                showType = 3;
                                break;

                            case 4:
                                showType = 4;
                                break;

                            default:
                                showType = 3;
                                break;
                        }

                        goodsView.setShowType(showType);

                        try {
                            // A missing or malformed background colour is ignored, and the split
                            // colour stays unset.
                            splitColor = Color.parseColor(topic.getBackgroundColor());
                        } catch (Exception e) {
                            // nothing
                        }

                        // This edits the brand's own list, so fillResultBundle later copies the
                        // topics without these entries. If several topics have type 1080, all are
                        // removed and the last one's settings win.
                        iterator.remove();
                    }
                }
            }

            // Without a goods-list topic, content is hidden and the other params are reset to
            // null.
            if (otherParams != null) {
                goodsView.setAllowShowContent(true);
                goodsView.setOtherParams(otherParams);
                if (splitColor != null) {
                    goodsView.setSplitColor(splitColor);
                }
            } else {
                goodsView.setAllowShowContent(false);
                goodsView.setOtherParams(null);
            }

            goodsView.loadData();
        } else {
            goodsView.showEmpty();
        }
    }

    @Override
    public void onListReady(RecyclerRefreshView pullView, RecyclerView recyclerView) {
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshView.onRefreshComplete();

                // Pull-down reloads the same way as retry.
                goodsView.showLoading();
                presenter.bindState(host, stateRecord);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // nothing
            }
        });

        // Assumes a GridLayoutManager, or the cast fails. showType 1 and 4 give one column, 3
        // gives three, and 0 or any other value gives two. The value is whatever the last brand
        // callback set.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        switch (showType) {
            case 1:
            case 4:
                manager.setSpanCount(1);
                break;

            case 3:
                manager.setSpanCount(3);
                break;

            default:
                manager.setSpanCount(2);
                break;
        }
    }

    @Override
    public void onResultBundle(ResultBundle bundle) {
        // The list is copied so later edits to the brand's topics do not change the shown items.
        // brand must already be set by a successful callback.
        bundle.extraList = new ArrayList<>(brand.getNormalTopics());
        bundle.sortMode = -2;
        goodsView.handleResult(bundle, true);
    }

    @Override
    public void onResult(int requestCode, ResultBundle bundle, JSONObject jsonObject) {
        // nothing
    }

    @Override
    public void onBundleUpdated(ResultBundle bundle) {
        // nothing
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // nothing
    }

    @Override
    public void onParamsChanged(HashMap<String, String> params) {
        // nothing
    }

    @Override
    public void onProductClick(ProductBean product) {
        presenter.onProductCount(product, new CommonMobileCountBody()
                .setModule(10)
                .setSubModule(50)
                .setAction(60)
                .setTopicId(host.getIdx())
                .setGoodsId(product.getGoodsId())
                .put("cidx", String.valueOf(product.getListIndex()))
                .put("cpage", String.valueOf(product.getListPage())));
    }

    @Override
    public void onEvent(int id, Object... values) {
        presenter.getClickCallback().onClick(id, values);
    }

    @Override
    public void onEvent(int l, int scrollY, int oldl, int oldScrollY) {
        // nothing
    }
}
