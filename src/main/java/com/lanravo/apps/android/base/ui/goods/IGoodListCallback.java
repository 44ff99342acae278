/*
 * Hooks the embedding screen supplies through GoodsViewBuilder.setListCallback. GoodsView calls
 * onEvent, onProductClick and onListReady itself, and also passes the callback to the presenter
 * and FilterState.
 */
package com.lanravo.apps.android.base.ui.goods;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;

import java.util.HashMap;

public abstract interface IGoodListCallback
{
  public abstract void onEvent(int event, int value1, int value2, int value3);

  public abstract void onEvent(int event, Object... args);

  public abstract void onResult(int code, ResultBundle resultBundle, JSONObject json);

  public abstract void onResultBundle(ResultBundle resultBundle);

  /**
   * Called once when the list is built; refreshView is null if the builder turned the refresh view
   * off.
   */
  public abstract void onListReady(RecyclerRefreshView refreshView, RecyclerView recyclerView);

  public abstract void onProductClick(ProductBean product);

  public abstract void onParamsChanged(HashMap<String, String> params);

  public abstract void onBundleUpdated(ResultBundle resultBundle);

  public abstract void onLoadingChanged(boolean loading);
}
