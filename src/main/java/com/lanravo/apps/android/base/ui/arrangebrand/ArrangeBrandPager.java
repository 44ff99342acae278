/*
 * Shows one ViewPager page that lists a topic's brands in a pull-to-refresh RecyclerView.
 * createView must run first, because onCreateState, loadBrand and the data callback all use the
 * inflated views. onCreateState either restores a saved BrandBean or calls loadBrand. loadBrand
 * hands the host topic and this pager's StateRecord to the presenter, and the outcome arrives in
 * onBrandDataCallback, which switches between the loading, content and error views.
 */
package com.lanravo.apps.android.base.ui.arrangebrand;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.CustomPager;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

public class ArrangeBrandPager extends CustomPager<TopicBean> {

    private RefreshHandlerView pagerView;
    private RecyclerRefreshView brandListView;
    private StateRecord stateRecord;
    private ArrangeBrandPresenter presenter;
    private BrandBean brandBean;

    protected ArrangeBrandPager(TopicBean host, ArrangeBrandPresenter presenter) {
        super(host);
        this.presenter = presenter;
        // This record is the one given to the presenter on every load and passed to a() in
        // release.
        stateRecord = StateRecord.a((Class) null);
        Analyzer.a(this, stateRecord);
    }

    @Override
    public boolean isOwnView(View pagerView) {
        return this.pagerView == pagerView;
    }

    @Override
    public void createView(Context activity, ViewGroup container) {
        pagerView = (RefreshHandlerView) ViewUtils.inflate(container, R.layout.pager_arrange_brand);
        // Tapping the page view starts a new load, which lets the user retry after showError.
        pagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBrand();
            }
        });

        brandListView = (RecyclerRefreshView) pagerView.findViewById(R.id.brandList);
        // Only pulling down reloads; the pull-up handler is left empty.
        brandListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadBrand();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        brandListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public void attachView(ViewGroup container) {
        // The page always attaches in the loading state; onCreateState or the data callback
        // switches it later.
        pagerView.showLoading();
        container.addView(pagerView);
    }

    @Override
    public void detachView(ViewGroup container) {
        container.removeView(pagerView);
    }

    @Override
    public void saveState(Bundle instanceState) {

        // brandBean is null while a load is pending, because loadBrand clears it. A save made
        // during loading therefore stores null, and the restore then loads again.
        instanceState.putSerializable("BrandBean", brandBean);
    }

    @Override
    public void onCreateState(Bundle instanceState) {

        super.onCreateState(instanceState);

        // There are three cases: a restored bean is shown at once, while a Bundle without a bean
        // or no Bundle at all both start a fresh load.
        if (instanceState != null) {

            brandBean = (BrandBean) instanceState.getSerializable("BrandBean");

            if (brandBean != null) {

                showBrand();

                pagerView.showContent();

            } else {

                loadBrand();

            }

        } else {

            loadBrand();

        }

    }

    @Override
    public void release() {
        presenter = null;
        stateRecord.a();
    }

    @SuppressWarnings("unused")
    @BindObserver
    public void onBrandDataCallback(boolean result, BrandBean brandBean, String errMsg) {

        // On failure errMsg is not shown, and brandBean stays null from loadBrand.
        if (result) {

            this.brandBean = brandBean;

            showBrand();

        } else {

            pagerView.showError();

        }

    }

    private void loadBrand() {
        brandBean = null;
        pagerView.setBackgroundColor(Color.WHITE);
        pagerView.showLoading();
        presenter.bindState(host, stateRecord);
    }

    private void showBrand() {

        brandListView.onRefreshComplete();

        try {

            // If parsing the topic's bgColor throws, the white set by loadBrand remains.
            pagerView.setBackgroundColor(Color.parseColor(host.getBgColor()));

        } catch (Exception ignore) {
        }

        // A fresh adapter is built on every show, so a refresh replaces the whole list.
        brandListView.setAdapter(new ArrangeBrandAdapter(brandBean.getItems(), presenter.getClickCallback()));

        pagerView.showContent();

    }

}
