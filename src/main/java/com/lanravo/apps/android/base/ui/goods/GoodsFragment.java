package com.lanravo.apps.android.base.ui.goods;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseFragment;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.ProductBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.ui.goods.viewholder.FilterViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.FilterWindowViewHolder;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class GoodsFragment extends BaseFragment implements IGoodsContract.View {
    private static final String GOODS_TAG = "GoodsList";

    @Bind(R.id.fragment_goods_content)
    FrameLayout content;
    @Bind(R.id.fragment_goods_handler)
    RefreshHandlerView handlerView;
    @Bind(R.id.fragment_goods_list)
    RecyclerRefreshView goodsList;
    @Bind(R.id.fragment_goods_toTop)
    ImageView toTop;
    @Bind(R.id.view_filter_bar_container)
    LinearLayout filterBarContainer;
    @Bind(R.id.fragment_goods_filterWindowContainer)
    FrameLayout filterWindowContainer;
    @Bind(R.id.fragment_goods_outerFilterBarContainer)
    LinearLayout outerFilterBarContainer;

    private GoodsAdapter goodsAdapter;
    private FilterState filterState;
    private FilterViewHolder filterBarViewHolder;
    private FilterWindowViewHolder filterWindowViewHolder;
    private IGoodListCallback listCallback;
    private GridLayoutManager layoutManager;
    private GoodsMethod goodsMethod;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return buildPresenter(savedInstanceState);
    }

    protected GoodsPresenter buildPresenter(Bundle savedInstanceState) {
        goodsMethod = new GoodsMethod(getCustomApplication());
        GoodsPresenter presenter = new GoodsPresenter(this, goodsMethod);
        if (listCallback != null) {
            presenter.setListCallback(listCallback);
        }
        return presenter;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods, container, false);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        filterState = new FilterState();
        filterBarViewHolder = new FilterViewHolder(filterBarContainer);
        filterBarViewHolder.rootView.setBackgroundColor(0xffffffff);
        filterWindowViewHolder = new FilterWindowViewHolder(getContext(), filterWindowContainer, filterState,
                new FilterWindowViewHolder.IFilterWindowViewHolderCallback() {
                    @Override
                    public void onFilterWindowClose() {
                        filterWindowViewHolder.hide();
                        reloadData();
                    }
                });
        final IGoodAdapterCallback adapterCallback = new IGoodAdapterCallback() {
            @Override
            public boolean onBackPressed() {
                boolean backUsed = false;
                if (filterWindowViewHolder != null && filterWindowViewHolder.isShowing()) {
                    filterWindowViewHolder.hide();
                    backUsed = true;
                }
                return backUsed;
            }

            @Override
            public void onFilterWindowOpen() {
                CustomApplication application = getCustomApplication();
                if (application != null) {
                    filterWindowViewHolder.show(application.getFilterData());
                }
            }

            @Override
            public void onRefresh() {
                reloadData();
            }

            @Override
            public void onLoadMore() {
                ((GoodsPresenter) presenter).loadMore();
            }

            @Override
            public void updateFilterBar(boolean overflow, boolean overScreen) {
                filterBarViewHolder.setFloating(overflow);
                toTop.setVisibility(overScreen ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onProductClick(ProductBean productBean) {
                listCallback.onProductClick(productBean);
            }

            @Override
            public void onItemChanged(int position, int wishType, int time) {
                listCallback.onItemChanged(position, wishType, time);
            }
        };
        goodsAdapter = new GoodsAdapter((RecyclerView) goodsList.getRefreshableView(), filterState, listCallback.getListMode(), goodsMethod, adapterCallback);
        goodsAdapter.setFilterViewHolder(filterBarViewHolder);
        layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public void c(RecyclerView.Recycler recycler, RecyclerView.State state) {
                goodsAdapter.beforeLayoutChildren();
                super.c(recycler, state);
            }

            @Override
            public void a(RecyclerView.State state) {
                super.a(state);
                goodsAdapter.afterLayoutCompleted();
            }

            @Override
            public int d(RecyclerView.State state) {
                int offset = super.d(state);
                LogUtils.debug("offset : " + offset);
                return offset;
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return goodsAdapter.isFullSpanItem(position) ? layoutManager.c() : 1;
            }
        });
        goodsList.setLayoutManager(layoutManager);
        goodsList.setAdapter(goodsAdapter);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(),
                R.anim.grid_layout_animation_from_bottom);
        ((RecyclerView) goodsList.getRefreshableView()).setLayoutAnimation(controller);
        ((RecyclerView) goodsList.getRefreshableView()).setItemAnimator(null);
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsAdapter.scrollToTop();
            }
        });
        handlerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
        handlerView.showLoading();
    }

    public static GoodsFragment findFragment(FragmentManager fm) {
        return (GoodsFragment) fm.findFragmentByTag(GOODS_TAG);
    }

    public void refreshData() {
        ((GoodsPresenter) presenter).refresh();
    }

    public void reloadData() {
        goodsAdapter.setReloading(true);
        goodsAdapter.prepareReload();
        ((GoodsPresenter) presenter).reload();
    }

    public void showResult(ResultBundle bundle, boolean cache) {
        ((GoodsPresenter) presenter).showResult(bundle, cache);
    }


    public void setFilterBarTopMargin(int topMargin) {
        if (isViewAvailable()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) outerFilterBarContainer.getLayoutParams();
            layoutParams.topMargin = topMargin;
            outerFilterBarContainer.setLayoutParams(layoutParams);
            goodsAdapter.setFilterBarOffset(topMargin);
        }
    }

    public void showIn(int containerId, FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, this, GOODS_TAG);
        ft.b();
    }

    public void setListCallback(IGoodListCallback listCallback) {
        this.listCallback = listCallback;
        if (presenter != null) {
            ((GoodsPresenter) presenter).setListCallback(listCallback);
        }
    }

    @Override
    public void updateItem(int position) {
        goodsAdapter.updateItem(position);
    }

    @Override
    public void setListData(List<Serializable> filed, boolean append, boolean fillsScreen) {
        ((RecyclerView) goodsList.getRefreshableView()).a(0);
        goodsAdapter.clearItems();
        if (append) {
            goodsAdapter.setNoMoreData();
        }
        if (fillsScreen) {
            goodsAdapter.stopLoading();
        }
        goodsAdapter.setItems(filed);

    }

    @Override
    public void showEmptyList() {
        goodsAdapter.clearItems();
        goodsAdapter.stopLoading();
    }

    @Override
    public void appendListData(List<Serializable> field, boolean scrollToTop) {
        if (scrollToTop) {
            goodsAdapter.setNoMoreData();
        }
        goodsAdapter.addItems(field);
    }

    @Override
    public void replaceListData(List<Serializable> list, boolean scrollToTop) {
        if (scrollToTop) {
            goodsAdapter.setNoMoreData();
        }
        goodsAdapter.setReloading(true);
        goodsAdapter.addItems(list);
    }

    @Override
    public void hideLoading() {
        goodsAdapter.stopLoading();
    }

    @Override
    public void showRefreshing() {
        handlerView.showLoading();
    }

    @Override
    public void showLoadMore() {
        handlerView.showContent();
    }

    @Override
    public void showLoadError() {
        handlerView.showError();
    }

    @Override
    public void resetFilter() {
        filterState.resetSelection();
        filterState.resetSort();
    }

    @Override
    public HashMap<String, String> getFilterParams() {
        return filterState.getParams();
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        super.saveState(savedInstanceState);
        savedInstanceState.putParcelable("Good_LayoutManager", layoutManager.onSaveInstanceState());
        savedInstanceState.putBoolean("Good_FilterWindowVisible", filterWindowViewHolder.isShowing());
        savedInstanceState.putString("Good_ShowTag", handlerView.getCurrentTag());
        filterState.saveState(savedInstanceState);
        goodsAdapter.saveState(savedInstanceState);
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            filterState.restoreState(savedInstanceState);
            filterBarViewHolder.bindState(filterState);
            int filterOffset = savedInstanceState.getInt("Good_FilterBarOffset", -1);
            if (filterOffset != -1) {
                setFilterBarTopMargin(filterOffset);
            }
            boolean filterShow = savedInstanceState.getBoolean("Good_FilterWindowVisible", false);
            if (filterShow) {
                filterWindowViewHolder.show(getCustomApplication().getFilterData());
            }
            goodsAdapter.restoreState(savedInstanceState);
            layoutManager.onRestoreInstanceState((Parcelable) savedInstanceState.getParcelable("Good_LayoutManager"));
            int refeshType = savedInstanceState.getInt("Good_RefreshState", -1);
            switch (refeshType) {
                case 0:
                    refreshData();
                    break;
                case 1:
                    reloadData();
                    break;
            }
            String tag = savedInstanceState.getString("Good_ShowTag");
            if (tag != null) {
                handlerView.showState(tag);
            }
        }
    }

}
