/*
 * Calls that a GoodsAdapter makes back to its host. GoodsView implements them by forwarding events
 * and product clicks to IGoodListCallback, paging and reload to the presenter, and filter and bar
 * requests to its filter views.
 */
package com.lanravo.apps.android.base.ui.goods;

import com.lanravo.apps.android.base.dataset.other.ProductBean;

public abstract interface IGoodAdapterCallback
{
  public abstract void reportEvent(int event, int value1, int value2, int value3);

  public abstract void reportEvent(int event, Object... args);

  public abstract void onProductClick(ProductBean product);

  public abstract void updateBars(boolean showFilterBar, boolean showToTop);

  public abstract void refreshGoods();

  /**
   * Returns whether a showing filter window was closed.
   */
  public abstract boolean closeFilterWindow();

  public abstract void prepareFilterWindow();

  public abstract FilterState getFilterState();

  public abstract void onLoadMore();

  public abstract void onReloadRequested();
}
