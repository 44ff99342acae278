/*
 * Pairs a data-side Method with a display-side View for the goods list. GoodsView implements View
 * and builds a GoodsPresenter with itself and a GoodsMethod, and the presenter drives it through
 * these calls. showData replaces the whole list, while appendList and refreshList add a later
 * page. The three show calls switch between loading, list and empty.
 */
package com.lanravo.apps.android.base.ui.goods;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public abstract interface IGoodsContract
{
  public static abstract interface Method extends IMethod
  {
    public abstract int fillList(int start, List<Serializable> list);

    public abstract void requestGoods();

    public abstract void handleResult(int code, JSONObject json, ResultBundle resultBundle);

    public abstract void saveState(Bundle bundle);

    public abstract void restoreState(Bundle bundle);

    public abstract void setRetryAction(Runnable action);

    public abstract void requestList(String action, ResultBundle resultBundle, int type, boolean firstFlag, boolean secondFlag, String otherParams, HashMap<String, String> params, String extra);

    public abstract boolean isLoading();

    public abstract boolean hasMore();
  }

  public static abstract interface View extends IExtendedView
  {
    /**
     * In GoodsView this scrolls to the top, resets the adapter, then loads the new list with the
     * given filter bar position and header count.
     */
    public abstract void showData(List<Serializable> list, int filterBarPosition, int headerCount, boolean showContent, boolean resetLoadMode);

    public abstract void appendList(List<Serializable> list, boolean showContent);

    public abstract void refreshList(List<Serializable> list, boolean showContent);

    /**
     * In GoodsView this must run before showData, appendList, refreshList, resetList and
     * setLoadingFooter, which all use the adapter it builds.
     */
    public abstract void initList();

    public abstract HashMap<String, String> getFilterParams();

    public abstract HashMap<String, String> getPersistentParams();

    public abstract void resetList();

    public abstract void setLoadingFooter();

    public abstract void showLoading();

    public abstract void showListContent();

    public abstract void showEmpty();

    public abstract void clearFilters();

    public abstract boolean isDataLoaded();
  }
}
