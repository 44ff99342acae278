package com.lanravo.apps.android.base.ui.goods;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IPresenter;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Drives the goods list. Every page answer goes to the list's owner as onResult (with the answer's
 * JSON); the first page then goes to onResultBundle, where the owner adds its header items and
 * hands the bundle back through handleResult, which passes it through onBundleUpdated before it
 * is shown; further pages go through onBundleUpdated and are appended here.
 * ResultBundle.extraList holds the header items and sortMode the filter bar's position (-1 after
 * the headers, -2 no bar).
 */
public class GoodsPresenter extends IPresenter<IGoodsContract.View, IGoodsContract.Method>
{
  private final GoodsMethod goodsMethod;
  private IGoodListCallback listCallback;
  private String otherParams;
  private String keyword;
  private boolean allowShowContent = true;
  private boolean allowReload = true;
  private ResultBundle resultBundle;
  private int nextIndex;

  public GoodsPresenter(IGoodsContract.View view, GoodsMethod method)
  {
    super(view, method);
    goodsMethod = method;
    // A page that failed on the way is asked for once more.
    methods.setRetryAction(new Runnable()
    {
      @Override
      public void run() {
        ResultBundle bundle = resultBundle;
        if (bundle != null) {
          methods.requestList(GoodsMethod.GOODS_LIST, bundle, 0, false, true, otherParams, buildParams(), keyword);
        }
      }
    });
  }

  /**
   * The record the method's requests answer on; the page observer is registered here, as there
   * is no generated binder for it.
   */
  @Override
  protected StateRecord createStateRecord()
  {
    StateRecord record = StateRecord.a((Class) null);
    ObserverBuilder builder = new ObserverBuilder();
    builder.a(GoodsMethod.STATE_GOODS);
    builder.a(false);
    builder.b(2);
    builder.a(0);
    builder.a(new BaseObserver()
    {
      @Override
      public void notify(Object[] args) {
        onGoodsCallback((ResultBundle) args[0], (Boolean) args[1], (JSONObject) args[2], (String) args[3]);
      }
    });
    record.a(builder);
    return record;
  }

  public void setListCallback(IGoodListCallback callback)
  {
    listCallback = callback;
  }

  public void setOtherParams(String params)
  {
    otherParams = params;
  }

  public void setAllowShowContent(boolean allow)
  {
    allowShowContent = allow;
  }

  public void setAllowReload(boolean allow)
  {
    allowReload = allow;
  }

  /** Loads the list for a keyword (null for none), from the loading view on. */
  public void loadData(String keyword)
  {
    this.keyword = keyword;
    loadData();
  }

  public void loadData()
  {
    view.showLoading();
    requestFirstPage();
  }

  /** Asks for the first page again, while the list stays on screen. */
  public void refresh()
  {
    requestFirstPage();
  }

  public void reload()
  {
    if (allowReload) {
      requestFirstPage();
    }
  }

  public void loadMore()
  {
    if (resultBundle == null || resultBundle.noMore || !methods.hasMore() || methods.isLoading()) {
      return;
    }
    notifyLoading(true);
    methods.requestGoods();
  }

  private void requestFirstPage()
  {
    resultBundle = new ResultBundle();
    resultBundle.keyword = keyword;
    nextIndex = 0;
    if (allowShowContent) {
      notifyLoading(true);
      methods.requestList(GoodsMethod.GOODS_LIST, resultBundle, 0, true, false, otherParams, buildParams(), keyword);
    } else {
      // No goods: the owner's items alone make the list.
      resultBundle.pageNumber = 1;
      resultBundle.dataList = new ArrayList<>();
      resultBundle.success = true;
      resultBundle.loaded = true;
      resultBundle.noMore = true;
      if (listCallback != null) {
        listCallback.onResultBundle(resultBundle);
      } else {
        handleResult(resultBundle, true);
      }
    }
  }

  private HashMap<String, String> buildParams()
  {
    HashMap<String, String> params = new HashMap<>();
    HashMap<String, String> persistent = view.getPersistentParams();
    if (persistent != null) {
      params.putAll(persistent);
    }
    HashMap<String, String> filter = view.getFilterParams();
    if (filter != null) {
      params.putAll(filter);
    }
    return params;
  }

  private void notifyLoading(boolean loading)
  {
    if (listCallback != null) {
      listCallback.onLoadingChanged(loading);
    }
  }

  private void onGoodsCallback(ResultBundle bundle, boolean success, JSONObject json, String message)
  {
    // An answer for a list that was started again since is dropped.
    if (bundle != resultBundle) {
      return;
    }
    methods.handleResult(success ? 0 : 1, json, bundle);
    if (!success) {
      bundle.message = message;
      if (goodsMethod.retryOnce(bundle)) {
        return;
      }
    }
    notifyLoading(false);
    if (listCallback != null) {
      listCallback.onResult(0, bundle, json);
    }
    if (bundle.pageNumber <= 1) {
      if (listCallback != null) {
        listCallback.onResultBundle(bundle);
      } else {
        handleResult(bundle, true);
      }
    } else {
      if (listCallback != null) {
        listCallback.onBundleUpdated(bundle);
      }
      appendPage(bundle);
    }
  }

  /**
   * Shows a first page: the bundle's header items, then its goods. success false, or a failed
   * page, shows the error view (or the retry footer when the list is already up).
   */
  public void handleResult(ResultBundle bundle, boolean success)
  {
    if (!success || !bundle.success) {
      if (view.isDataLoaded()) {
        view.resetList();
      } else {
        view.showEmpty();
      }
      return;
    }
    if (listCallback != null) {
      listCallback.onBundleUpdated(bundle);
    }
    List<Serializable> list = new ArrayList<>();
    int headerCount = 0;
    if (bundle.extraList != null) {
      list.addAll(bundle.extraList);
      headerCount = bundle.extraList.size();
    }
    if (bundle.dataList != null) {
      nextIndex = methods.fillList(0, bundle.dataList);
      list.addAll(bundle.dataList);
    }
    // An empty answer to a list already shown (a filter that matches nothing) keeps the filter bar.
    if (list.isEmpty() && !view.isDataLoaded()) {
      view.showEmpty();
      return;
    }
    int filterBarPosition;
    if (!allowShowContent || bundle.sortMode == -2) {
      filterBarPosition = -2;
    } else {
      filterBarPosition = bundle.sortMode == -1 ? headerCount : bundle.sortMode;
    }
    view.initList();
    view.showData(list, filterBarPosition, headerCount, bundle.noMore, false);
    view.showListContent();
  }

  private void appendPage(ResultBundle bundle)
  {
    if (!bundle.success) {
      // The footer turns into a retry for the next page.
      view.setLoadingFooter();
      return;
    }
    List<Serializable> list = bundle.dataList != null ? bundle.dataList : new ArrayList<Serializable>();
    nextIndex = methods.fillList(nextIndex, list);
    view.appendList(list, bundle.noMore);
  }

  public void saveState(Bundle bundle)
  {
    bundle.putString("Good_OtherParams", otherParams);
    bundle.putString("Good_Keyword", keyword);
    bundle.putInt("Good_NextIndex", nextIndex);
    methods.saveState(bundle);
  }

  /**
   * A list saved with its content goes on from its saved page (with local data on); any other
   * state loads again.
   */
  public void restoreState(Bundle bundle)
  {
    otherParams = bundle.getString("Good_OtherParams", otherParams);
    keyword = bundle.getString("Good_Keyword");
    nextIndex = bundle.getInt("Good_NextIndex");
    methods.restoreState(bundle);
    if (bundle.getInt("Good_ShowState") == 2 && goodsMethod.isUseLocalData() && goodsMethod.getResultBundle() != null) {
      resultBundle = goodsMethod.getResultBundle();
    } else {
      loadData();
    }
  }

  public void release()
  {
    onDestroy();
    if (resultBundle != null) {
      resultBundle.clear();
      resultBundle = null;
    }
  }
}
