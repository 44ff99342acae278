/*
 * Hosts a two-column product grid in a FrameLayout and swaps its child among a loading view, an
 * error view and the list content, according to showState (0, 1 or 2). setup copies
 * GoodsViewBuilder options into this view, a new GoodsMethod and a GoodsPresenter. The presenter
 * then drives the display through the IGoodsContract.View methods, and the GoodsAdapter calls back
 * through IGoodAdapterCallback for paging, filtering and the floating bars. setup must run before
 * anything else, and initList must run before any call that uses adapter, recyclerView or
 * layoutManager. The filter bar, filter window and to-top button are built on first need, from the
 * ViewCachePool when one is given, and recycle hands pooled views back.
 */
package com.lanravo.apps.android.base.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.tools.ViewCachePool;
import com.lanravo.apps.android.base.ui.goods.viewholder.FilterViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.FilterWindowViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.lanravo.apps.android.util.ViewUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class GoodsView extends FrameLayout
  implements IGoodAdapterCallback, IGoodsContract.View, FilterWindowViewHolder.IFilterWindowViewHolderCallback
{
  private ViewCachePool viewCachePool;
  private GoodsMethod method;
  private GoodsPresenter presenter;
  private FilterState filterState;
  /**
   * 0 means loading, 1 error or empty, 2 list content; only setShowState writes it, and any other
   * value leaves it unchanged.
   */
  private int showState;
  private RecyclerView recyclerView;
  private View contentView;
  private RecyclerRefreshView refreshView;
  private GoodsAdapter adapter;
  private GridLayoutManager layoutManager;
  private View errorView;
  private View loadingView;
  private View filterView;
  private FilterViewHolder filterBarHolder;
  private FilterWindowViewHolder filterWindowHolder;
  private View toTopView;
  private GridSplitDecoration splitDecoration;
  private GoodsViewHolderPicker viewHolderPicker;
  private IGoodListCallback listCallback;
  private IGoodParamsCallback paramsCallback;
  private String otherParams;
  private int showType;
  private boolean showSpecialIcon;
  private boolean hasRefreshView;
  private Runnable retryAction;
  /**
   * Read by initList when it builds the GoodsAdapter, so changing it after the list exists has no
   * effect.
   */
  private boolean canAutoScroll = true;
  /**
   * True from setup until the first layout pass finishes; while true the content is kept invisible
   * and the loading view stays attached.
   */
  private boolean firstLayoutPending;
  /**
   * Set by either loadData overload and not reset anywhere in this class, so isLoadRequested stays
   * true after the first load.
   */
  private boolean loadRequested;
  /**
   * Set only by showData and reset by setup, so isDataLoaded reports whether a full list has
   * arrived since setup.
   */
  private boolean dataLoaded;

  public GoodsView(@NonNull Context context)
  {
    super(context);
  }

  public GoodsView(@NonNull Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
  }

  /**
   * Each call builds fresh FilterState, GoodsMethod and GoodsPresenter objects, dropping any
   * earlier ones. With a null builder every option keeps its field default (hasRefreshView and
   * showSpecialIcon false, showType 0, null callbacks); initList calls listCallback.onListReady,
   * so a builder with a list callback is needed before the list is built.
   */
  public void setup(GoodsViewBuilder goodsViewBuilder)
  {
    filterState = new FilterState();
    method = new GoodsMethod(CustomApplication.getInstance());
    presenter = new GoodsPresenter(this, method);

    // Reset here so that a null builder still gets auto-scroll, matching the builder's own
    // default.
    canAutoScroll = true;
    if (goodsViewBuilder != null) {
      viewCachePool = goodsViewBuilder.viewCachePool;
      viewHolderPicker = goodsViewBuilder.viewHolderPicker;
      listCallback = goodsViewBuilder.listCallback;
      paramsCallback = goodsViewBuilder.paramsCallback;
      otherParams = goodsViewBuilder.otherParams;
      showType = goodsViewBuilder.showType;
      showSpecialIcon = goodsViewBuilder.showSpecialIcon;
      hasRefreshView = goodsViewBuilder.hasRefreshView;
      retryAction = goodsViewBuilder.retryAction;
      canAutoScroll = goodsViewBuilder.canAutoScroll;

      filterState.setInitialParams(goodsViewBuilder.filterParams);
      filterState.setListCallback(goodsViewBuilder.listCallback);

      method.setAutoLoad(goodsViewBuilder.autoLoad);
      method.setUseLocalData(goodsViewBuilder.useLocalData);
      method.setAllowShowContent(goodsViewBuilder.allowShowContent);

      presenter.setAllowShowContent(goodsViewBuilder.allowShowContent);
      presenter.setAllowReload(goodsViewBuilder.allowReload);
      filterState.setSortEnabled(goodsViewBuilder.sortEnabled);
    }
    // Runs even without a builder, so the presenter always receives the current callback and
    // params, possibly null.
    presenter.setListCallback(listCallback);
    presenter.setOtherParams(otherParams);

    splitDecoration = new GridSplitDecoration(CustomApplication.getInstance());

    // Re-arming firstLayoutPending makes the next first layout hide the content behind the loading
    // view again.
    dataLoaded = false;
    firstLayoutPending = true;
  }

  public void setSplitColor(int color)
  {
    splitDecoration.setColor(color);
  }

  /**
   * The method and the presenter each keep their own flag, so both are updated together to stay in
   * step.
   */
  public void setAllowShowContent(boolean allow)
  {
    method.setAllowShowContent(allow);
    presenter.setAllowShowContent(allow);
  }

  public void setOtherParams(String params)
  {
    presenter.setOtherParams(params);
  }

  /**
   * ensureFilterBar binds the bar to the adapter, so initList must have run before this.
   */
  public void selectOption(int group, int option)
  {
    if (filterWindowHolder == null) {
      ensureFilterBar();
    }
    filterWindowHolder.selectOption(group, option);
  }

  /**
   * Every branch first removes all children, which also detaches the filter bar and to-top button;
   * ensureFilterBar and ensureToTopView re-add them when asked. A state other than 0, 1 or 2
   * changes nothing.
   */
  public void setShowState(int state)
  {
    switch (state) {
    case 0:
      showLoadingView();
      removeAllViews();
      addView(loadingView);
      showState = state;
      break;
    case 1:
      showErrorView();
      removeAllViews();
      addView(errorView);
      showState = state;
      break;
    case 2:
      // State 2 needs contentView from initList. While the first layout is pending, the loading
      // view is added first and the content after it; the layout manager keeps the content
      // invisible until that layout completes, so the loading view shows through.
      removeAllViews();
      // Keep the loading view on top until the list finished its first layout
      if (firstLayoutPending) {
        showLoadingView();
        addView(loadingView);
      }
      addView(contentView);
      showState = state;
    }
  }

  public void setDataList(List<Serializable> list)
  {
    adapter.setDataList(list);
  }

  public void refreshItem(Serializable item)
  {
    adapter.refreshItem(item);
  }

  /**
   * Marks that a load was asked for, which isLoadRequested reports, then leaves the work to the
   * presenter.
   */
  public void loadData(String params)
  {
    if (!loadRequested) {
      loadRequested = true;
    }
    presenter.loadData(params);
  }

  public void loadData() {
    if (!loadRequested) {
      loadRequested = true;
    }
    presenter.loadData();
  }

  public int getCurrentShowState()
  {
    return showState;
  }

  /**
   * A cancel touch event stops the current finger scroll before the adapter reloads with
   * auto-scroll on; the presenter then refreshes the data.
   */
  @Override
  public void refreshGoods()
  {
    cancelFling();
    adapter.setAutoScroll(true);
    adapter.reload();
    presenter.refresh();
  }

  public void handleResult(ResultBundle resultBundle, boolean flag)
  {
    presenter.handleResult(resultBundle, flag);
  }

  /**
   * Adapter, filter and layout-manager state are written only in content state, because those
   * objects exist only after initList has run. The "Good_" keys must match the ones restoreState
   * reads.
   */
  public void saveState(Bundle bundle)
  {
    switch (showState) {
    case 2:
      adapter.saveState(bundle);
      filterState.saveState(bundle);
      bundle.putParcelable("Good_LayoutManager", layoutManager.onSaveInstanceState());
    }

    bundle.putInt("Good_ShowState", showState);
    bundle.putInt("Good_ShowType", showType);
    bundle.putBoolean("Good_ShowSpecialIcon", showSpecialIcon);
    bundle.putBoolean("Good_HasRefreshView", hasRefreshView);
    presenter.saveState(bundle);
  }

  /**
   * A bundle without "Good_ShowState" reads 0 and restores as loading, and a missing
   * "Good_HasRefreshView" means true. hasRefreshView is read before initList so that the rebuilt
   * list uses the saved container. The saved scroll position is applied before setShowState(2)
   * attaches the content, so the first layout starts there.
   */
  public void restoreState(@Nullable Bundle bundle) {
    if (bundle != null) {
      int i = bundle.getInt("Good_ShowState");
      hasRefreshView = bundle.getBoolean("Good_HasRefreshView", true);
      showType = bundle.getInt("Good_ShowType", showType);
      showSpecialIcon = bundle.getBoolean("Good_ShowSpecialIcon", showSpecialIcon);
      switch (i) {
      case 0:
        setShowState(0);
        break;
      case 1:
        setShowState(1);
        break;
      case 2:
        initList();
        filterState.restoreState(bundle);
        adapter.restoreState(bundle);
        layoutManager.onRestoreInstanceState(bundle.getParcelable("Good_LayoutManager"));

        setShowState(2);
      }

      presenter.restoreState(bundle);
    }
    else {
      setShowState(0);
    }
  }

  /**
   * presenter.release runs unconditionally, so setup must have been called; the other steps are
   * guarded because the adapter and the extra views may never have been created.
   */
  public void recycle() {
    presenter.release();
    if (adapter != null) {
      adapter.resetAll();
    }
    if (filterState != null) {
      filterState.clear();
    }
    if (viewCachePool != null) {
      viewCachePool.recycleView(errorView);
      viewCachePool.recycleView(loadingView);

      viewCachePool.recycleView(filterView);
      viewCachePool.recycleView(toTopView);
    }
  }

  /**
   * Creates the loading view once, from the pool under type -1 when a pool exists, otherwise by
   * inflating; attaching it is left to setShowState.
   */
  private void showLoadingView() {
    if (loadingView == null)
    {
      if (viewCachePool != null)
        loadingView = viewCachePool.obtainView(-1, this);
      else
        loadingView = ViewUtils.inflate(this, R.layout.view_loading);
    }
  }

  /**
   * Creates the error view once, pooled under type -10 or built by ViewUtil, and sets its click
   * handler only at that time.
   */
  private void showErrorView()
  {
    if (errorView == null)
    {
      if (viewCachePool != null)
        errorView = viewCachePool.obtainView(-10, this);
      else {
        errorView = ViewUtil.createErrorView(getContext());
      }
      errorView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view) {
          // A retry action from the builder takes precedence; otherwise a click reruns loadData(),
          // which also sets loadRequested.
          if (retryAction != null)
            retryAction.run();
          else
            loadData();
        }
      });
    }
  }

  /**
   * Builds the list only once, guarded by contentView. With a refresh view, the RecyclerView comes
   * from the inflated RecyclerRefreshView and the wrapper becomes the content. Otherwise a bare
   * RecyclerView fills the parent (-1 is MATCH_PARENT) and refreshView stays null.
   */
  @Override
  public void initList()
  {
    if (contentView == null) {
      if (hasRefreshView) {
        refreshView = ((RecyclerRefreshView)ViewUtils.inflate(this, R.layout.view_goods_goods_list));
        recyclerView = refreshView.getRefreshableView();
        contentView = refreshView;
      } else {
        refreshView = null;
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        contentView = recyclerView;
      }
      // 2 is View.OVER_SCROLL_NEVER, so no edge glow is drawn.
      recyclerView.setOverScrollMode(2);

      if (viewHolderPicker == null) {
        viewHolderPicker = new GoodsViewHolderPicker();
      }
      // Falls back to the base picker when the builder gave none.
      adapter = new GoodsAdapter(canAutoScroll, recyclerView, viewHolderPicker, method, this);
      adapter.setShowType(showType);
      adapter.setShowSpecialIcon(showSpecialIcon);

      // Two spans, orientation 1 (vertical), not reversed.
      layoutManager = new GridLayoutManager(getContext(), 2, 1, false)
      {
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
          if (firstLayoutPending) {
            // 4 is INVISIBLE: the list still measures and lays out, but it is not drawn until the
            // first layout completes.
            contentView.setVisibility(4);
          }

          // The adapter is notified before and after each layout pass, bracketing the work done by
          // super.
          adapter.onPreLayout(state);

          super.onLayoutChildren(recycler, state);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state)
        {
          super.onLayoutCompleted(state);

          adapter.onPostLayout(state);

          if (firstLayoutPending) {
            firstLayoutPending = false;

            // Removing the loading view and showing the content (0 is VISIBLE) is posted to a
            // later main-loop turn instead of changing the view tree inside the layout callback.
            GoodsView.this.post(new Runnable()
            {
              @Override
              public void run() {
                GoodsView.this.removeView(loadingView);
                contentView.setVisibility(0);
              }
            });
          }
        }
      };
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
      {
        @Override
        public int getSpanSize(int position) {
          // A full-span item takes both columns and every other item takes one, so a header at
          // position 0 fills a row and the next two products share the row below it.
          return adapter.isFullSpan(position) ? layoutManager.getSpanCount() : 1;
        }
      });
      recyclerView.setLayoutManager(layoutManager);

      recyclerView.setAdapter(adapter);
      // A null animator turns off item change animations, so replaced data appears at once.
      recyclerView.setItemAnimator(null);

      recyclerView.addItemDecoration(splitDecoration);

      // Hands the built list to the embedding screen; refreshView is null here when no refresh
      // view was requested.
      listCallback.onListReady(refreshView, recyclerView);
    }
  }

  /**
   * Builds the filter bar and filter window once, pooled under type -100 or inflated, and re-adds
   * the container whenever setShowState has detached it. adapter.bindFilterBar needs initList to
   * have run. The bar starts hidden on an opaque white background (-1) until updateBars shows it,
   * and the window shares this view's filterState.
   */
  private void ensureFilterBar() {
    if (filterView == null)
    {
      if (viewCachePool != null)
        filterView = viewCachePool.obtainView(-100, this);
      else {
        filterView = ViewUtils.inflate(this, R.layout.view_goods_outer_filter_view);
      }
      filterBarHolder = new FilterViewHolder(filterView.findViewById(R.id.view_filter_bar_container));
      filterBarHolder.itemView.setBackgroundColor(-1);
      filterBarHolder.setVisible(false);

      adapter.bindFilterBar(filterBarHolder);

      filterWindowHolder = new FilterWindowViewHolder(getContext(), filterView.findViewById(R.id.fragment_goods_filterWindowContainer), this);
      filterWindowHolder.loadFilters();
      filterWindowHolder.setFilterState(filterState);
      filterWindowHolder.updateOptions(method);
    }

    if (filterView.getParent() == null)
      addView(filterView);
  }

  /**
   * Built once, pooled under type -101 or inflated; a click stops any touch scroll and scrolls the
   * adapter back to its filter bar.
   */
  private void ensureToTopView()
  {
    if (toTopView == null)
    {
      if (viewCachePool != null)
        toTopView = viewCachePool.obtainView(-101, this);
      else {
        toTopView = ViewUtils.inflate(this, R.layout.view_goods_to_top);
      }
      toTopView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view) {
          cancelFling();
          adapter.scrollToFilterBar();
        }
      });
    }
    if (toTopView.getParent() == null)
      addView(toTopView);
  }

  // Sends ACTION_CANCEL to the list to stop any ongoing touch scroll
  private void cancelFling()
  {
    recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, 0.0F, 0.0F, 0));
  }

  /**
   * Returns true only when a showing filter window was hidden, and false if the window was never
   * built or is already hidden.
   */
  @Override
  public boolean closeFilterWindow()
  {
    if ((filterWindowHolder != null) && (filterWindowHolder.isShowing())) {
      filterWindowHolder.hide();
      return true;
    }
    return false;
  }

  public void setShowType(int type)
  {
    showType = type;
    if (adapter != null)
      adapter.setShowType(type);
  }

  @Override
  public void prepareFilterWindow()
  {
    // Filters and options are reloaded on every call, not just on first creation; then the
    // window shows.
    ensureFilterBar();
    filterWindowHolder.loadFilters();
    filterWindowHolder.setFilterState(filterState);
    filterWindowHolder.show(method);
  }

  @Override
  public void onLoadMore() {
    presenter.loadMore();
  }

  @Override
  public void onReloadRequested()
  {
    presenter.reload();
  }

  /**
   * Views are created only when asked to show, so a false flag never builds anything and only
   * hides what already exists; 8 is GONE.
   */
  @Override
  public void updateBars(boolean showFilterBar, boolean showToTop)
  {
    if (showFilterBar) {
      ensureFilterBar();
    }
    if (showToTop) {
      ensureToTopView();
    }
    if (filterBarHolder != null) {
      filterBarHolder.setVisible(showFilterBar);
    }
    if (toTopView != null) {
      toTopView.setVisibility(showToTop ? 0 : 8);
    }
  }

  @Override
  public void onProductClick(ProductBean product)
  {
    listCallback.onProductClick(product);
  }

  @Override
  public void reportEvent(int event, Object... args)
  {
    listCallback.onEvent(event, args);
  }

  @Override
  public void reportEvent(int event, int value1, int value2, int value3)
  {
    listCallback.onEvent(event, value1, value2, value3);
  }

  @Override
  public FilterState getFilterState() {
    return filterState;
  }

  /**
   * Hides the filter window before refreshGoods reloads the list with the current filterState; the
   * window must already have been built.
   */
  @Override
  public void onFilterChanged()
  {
    filterWindowHolder.hide();
    refreshGoods();
  }

  /**
   * Scrolling to position 0 before reset keeps no old offset for the new list. The filter bar
   * position and header count are set before replaceData, so the new items are laid out with them.
   */
  @Override
  public void showData(List<Serializable> list, int filterBarPosition, int headerCount, boolean showContent, boolean resetLoadMode)
  {
    recyclerView.scrollToPosition(0);
    adapter.reset();

    if (showContent) {
      adapter.showContent();
    }
    if (resetLoadMode) {
      adapter.setLoadMode(0);
    }
    adapter.setFilterBarPosition(filterBarPosition);
    adapter.setHeaderCount(headerCount);
    adapter.replaceData(list);
    dataLoaded = true;
  }

  @Override
  public void resetList()
  {
    adapter.reset();
    adapter.setLoadMode(0);
  }

  @Override
  public void appendList(List<Serializable> list, boolean showContent)
  {
    if (showContent) {
      adapter.showContent();
    }
    adapter.appendData(list);
  }

  /**
   * Same as appendList, except that auto-scroll is switched back on first.
   */
  @Override
  public void refreshList(List<Serializable> list, boolean showContent)
  {
    if (showContent) {
      adapter.showContent();
    }
    adapter.setAutoScroll(true);
    adapter.appendData(list);
  }

  /**
   * Sets load mode 1; showData (when asked) and resetList put it back to 0.
   */
  @Override
  public void setLoadingFooter()
  {
    adapter.setLoadMode(1);
  }

  @Override
  public void showLoading()
  {
    setShowState(0);
  }

  @Override
  public void showListContent()
  {
    setShowState(2);
  }

  /**
   * Empty results reuse state 1, the same error view, whose click retries the load.
   */
  @Override
  public void showEmpty()
  {
    setShowState(1);
  }

  /**
   * Returns the same value as getCurrentShowState.
   */
  public int getShowState() {
    return showState;
  }

  public boolean isErrorState() {
    return showState == 1;
  }

  public boolean isContentState() {
    return showState == 2;
  }

  public boolean isLoadRequested() {
    return loadRequested;
  }

  @Override
  public void clearFilters()
  {
    filterState.clear();
  }

  @Override
  public HashMap<String, String> getFilterParams()
  {
    return filterState.getFilterParams();
  }

  @Override
  public HashMap<String, String> getPersistentParams()
  {
    return filterState.getPersistentParams();
  }

  @Override
  public boolean isDataLoaded() {
    return dataLoaded;
  }

  public CustomApplication getCustomApplication()
  {
    return null;
  }

  @Override
  public Intent getIntent()
  {
    return null;
  }

  /**
   * The toast and progress hooks do nothing here; feedback is given through the loading, error and
   * content states.
   */
  @Override
  public void showToast(String message)
  {
  }

  @Override
  public void showProgress(String message)
  {
  }

  @Override
  public void dismissProgress()
  {
  }
}
