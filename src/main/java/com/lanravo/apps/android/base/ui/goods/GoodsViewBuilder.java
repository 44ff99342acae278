/*
 * Collects the options that GoodsView.setup reads directly from these package-private fields; each
 * setter returns the builder so calls can be chained. Every boolean defaults to true, showType to
 * 0, and the remaining fields to null. viewCachePool and paramsCallback have no setter, so only
 * code in this package can set them.
 */
package com.lanravo.apps.android.base.ui.goods;

import com.lanravo.apps.android.base.tools.ViewCachePool;

import java.util.HashMap;

public class GoodsViewBuilder
{
  /**
   * When set, GoodsView takes its loading, error, filter and to-top views from this pool and
   * returns them in recycle.
   */
  ViewCachePool viewCachePool;
  GoodsViewHolderPicker viewHolderPicker;
  IGoodListCallback listCallback;
  IGoodParamsCallback paramsCallback;
  String otherParams;
  int showType;
  boolean showSpecialIcon = true;
  boolean hasRefreshView = true;
  boolean autoLoad = true;
  boolean useLocalData = true;
  boolean allowShowContent = true;
  boolean allowReload = true;
  /**
   * Passed to the GoodsAdapter constructor once, when the list is built.
   */
  boolean canAutoScroll = true;
  boolean sortEnabled = true;
  /**
   * Handed to FilterState.setInitialParams during setup.
   */
  HashMap<String, String> filterParams;
  /**
   * When set, a click on the error view runs this instead of GoodsView.loadData().
   */
  Runnable retryAction;

  public GoodsViewBuilder setViewHolderPicker(GoodsViewHolderPicker picker)
  {
    viewHolderPicker = picker;
    return this;
  }

  public GoodsViewBuilder setListCallback(IGoodListCallback callback) {
    listCallback = callback;
    return this;
  }

  public GoodsViewBuilder setOtherParams(String params) {
    otherParams = params;
    return this;
  }

  public GoodsViewBuilder setShowType(int type) {
    showType = type;
    return this;
  }

  public GoodsViewBuilder setShowSpecialIcon(boolean show) {
    showSpecialIcon = show;
    return this;
  }

  public GoodsViewBuilder setFilterParams(HashMap<String, String> params) {
    filterParams = params;
    return this;
  }

  public GoodsViewBuilder setHasRefreshView(boolean hasRefresh) {
    hasRefreshView = hasRefresh;
    return this;
  }

  public GoodsViewBuilder setAutoLoad(boolean autoLoad) {
    this.autoLoad = autoLoad;
    return this;
  }

  public GoodsViewBuilder setUseLocalData(boolean useLocal) {
    useLocalData = useLocal;
    return this;
  }

  public GoodsViewBuilder setAllowReload(boolean allow)
  {
    allowReload = allow;
    return this;
  }

  public GoodsViewBuilder setRetryAction(Runnable action) {
    retryAction = action;
    return this;
  }

  /** false keeps the server's order: the filter bar shows, and only its filters change the list. */
  public GoodsViewBuilder setSortEnabled(boolean enabled) {
    sortEnabled = enabled;
    return this;
  }

  public GoodsViewBuilder setCanAutoScroll(boolean canScroll) {
    canAutoScroll = canScroll;
    return this;
  }
}
