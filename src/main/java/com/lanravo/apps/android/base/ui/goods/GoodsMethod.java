package com.lanravo.apps.android.base.ui.goods;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the goods list page by page: GET baseUrl + path with the list's own query (otherParams),
 * the filter params, the keyword (k), the page and the page size. The answer ({"status": 0,
 * "d": [products], "total": n, "isOver": bool}) comes back as state "s_goods" on the presenter's
 * record, with the ResultBundle of the request first.
 */
public class GoodsMethod extends ModuleMethod implements IGoodsContract.Method
{
  /** The server's goods list, under Constant.baseUrl. */
  public static final String GOODS_LIST = "/goods/list";
  public static final String STATE_GOODS = "s_goods";
  public static final int PAGE_SIZE = 20;

  private boolean autoLoad = true;
  private boolean useLocalData = true;
  private boolean allowShowContent = true;

  private Call call;
  private boolean loading;
  private Runnable retryAction;

  private String lastAction;
  private ResultBundle lastBundle;
  private int lastCode;
  private String lastOtherParams;
  private HashMap<String, String> lastParams;
  private String lastKeyword;

  public GoodsMethod(CustomApplication application)
  {
    super(application);
  }

  /** With auto load the list asks for the next page as it nears its end. */
  public void setAutoLoad(boolean autoLoad)
  {
    this.autoLoad = autoLoad;
  }

  public void setUseLocalData(boolean useLocalData)
  {
    this.useLocalData = useLocalData;
  }

  /** A list restored from saved state keeps its saved items only with local data on. */
  public boolean isUseLocalData()
  {
    return useLocalData;
  }

  /** Without content the list shows only what its owner puts before the goods. */
  public void setAllowShowContent(boolean allow)
  {
    allowShowContent = allow;
  }

  /** JD goods are listed when the server's init says so. */
  public boolean supportsJd()
  {
    SysInitEntity entity = SysInitModule.getSysInitEntity();
    return entity != null && Boolean.TRUE.equals(entity.getListJD());
  }

  public boolean supportsPdd()
  {
    SysInitEntity entity = SysInitModule.getSysInitEntity();
    return entity != null && Boolean.TRUE.equals(entity.getListPdd());
  }

  /**
   * Numbers the products of a page from start on, with the page they came on, for the click
   * counts; returns the number after the last one.
   */
  @Override
  public int fillList(int start, List<Serializable> list)
  {
    int index = start;
    if (list != null) {
      int page = lastBundle != null ? lastBundle.pageNumber : 1;
      for (Serializable item : list) {
        if (item instanceof ProductBean) {
          ProductBean product = (ProductBean) item;
          product.setIndex(index);
          product.setPage(page);
          index++;
        }
      }
    }
    return index;
  }

  /** The next page of the last list asked for. */
  @Override
  public void requestGoods()
  {
    if (lastBundle != null) {
      requestList(lastAction, lastBundle, lastCode, false, lastBundle.loaded && !lastBundle.success, lastOtherParams, lastParams, lastKeyword);
    }
  }

  /**
   * firstPage starts again at page 1; retry asks for the same page once more; otherwise the next
   * page. A running request is cancelled.
   */
  @Override
  public void requestList(String action, ResultBundle resultBundle, int type, boolean firstPage, boolean retry, String otherParams, HashMap<String, String> params, String extra)
  {
    cancel();
    lastAction = action;
    lastBundle = resultBundle;
    lastCode = type;
    lastOtherParams = otherParams;
    lastParams = params;
    lastKeyword = extra;

    if (firstPage) {
      resultBundle.pageNumber = 1;
      resultBundle.retryCount = 0;
      resultBundle.noMore = false;
    } else if (!retry) {
      resultBundle.pageNumber++;
      resultBundle.retryCount = 0;
    }
    resultBundle.pageSize = PAGE_SIZE;
    resultBundle.loaded = false;

    GoodsListRequest request = new GoodsListRequest();
    request.url = buildUrl(action, otherParams, params, extra, resultBundle.pageNumber);
    request.tag = resultBundle;
    request.setStateId(STATE_GOODS);
    request.setStateRecord(stateRecord);
    loading = true;
    call = httpModule.newMainCall(request);
  }

  /**
   * Reads a page answer into the bundle: code 0 is an answer that came, anything else a failed
   * request. A transport failure is asked once more through the retry action.
   */
  @Override
  public void handleResult(int code, JSONObject json, ResultBundle resultBundle)
  {
    loading = false;
    call = null;
    resultBundle.loaded = true;
    resultBundle.fromCache = false;
    if (code == 0 && json != null && json.getIntValue("status") == 0) {
      List<Serializable> list = new ArrayList<>();
      JSONArray array = json.getJSONArray("d");
      if (array != null) {
        for (int i = 0; i < array.size(); i++) {
          ProductBean product = new ProductBean();
          product.parseJSON(array.getString(i));
          list.add(product);
        }
      }
      resultBundle.dataList = list;
      resultBundle.totalCount = json.getIntValue("total");
      resultBundle.noMore = json.getBooleanValue("isOver") || list.size() == 0;
      resultBundle.success = true;
      resultBundle.message = null;
    } else {
      resultBundle.dataList = null;
      resultBundle.success = false;
      if (json != null) {
        resultBundle.message = json.getString("message");
      }
    }
  }

  /**
   * Runs the retry action for a request that failed on the way, once per page.
   */
  boolean retryOnce(ResultBundle resultBundle)
  {
    if (retryAction != null && resultBundle.retryCount < 1) {
      resultBundle.retryCount++;
      retryAction.run();
      return true;
    }
    return false;
  }

  @Override
  public void saveState(Bundle bundle)
  {
    if (lastBundle != null) {
      bundle.putInt("Goods_PageNumber", lastBundle.pageNumber);
      bundle.putBoolean("Goods_NoMore", lastBundle.noMore);
      bundle.putInt("Goods_TotalCount", lastBundle.totalCount);
    }
    bundle.putString("Goods_Action", lastAction);
    bundle.putString("Goods_OtherParams", lastOtherParams);
    bundle.putString("Goods_Keyword", lastKeyword);
    bundle.putInt("Goods_Code", lastCode);
    if (lastParams != null) {
      bundle.putSerializable("Goods_Params", lastParams);
    }
  }

  /**
   * Brings back the paging of a saved list, so its next page follows the saved ones.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void restoreState(Bundle bundle)
  {
    if (bundle.containsKey("Goods_PageNumber")) {
      ResultBundle resultBundle = new ResultBundle();
      resultBundle.pageNumber = bundle.getInt("Goods_PageNumber");
      resultBundle.noMore = bundle.getBoolean("Goods_NoMore");
      resultBundle.totalCount = bundle.getInt("Goods_TotalCount");
      resultBundle.loaded = true;
      resultBundle.success = true;
      lastBundle = resultBundle;
    }
    lastAction = bundle.getString("Goods_Action");
    lastOtherParams = bundle.getString("Goods_OtherParams");
    lastKeyword = bundle.getString("Goods_Keyword");
    lastCode = bundle.getInt("Goods_Code");
    lastParams = (HashMap<String, String>) bundle.getSerializable("Goods_Params");
  }

  /** The bundle of the last list asked for or restored. */
  ResultBundle getResultBundle()
  {
    return lastBundle;
  }

  @Override
  public void setRetryAction(Runnable action)
  {
    retryAction = action;
  }

  @Override
  public boolean isLoading()
  {
    return loading;
  }

  /** Whether the list pages on: the footer rows and the next-page loading exist only then. */
  @Override
  public boolean hasMore()
  {
    return autoLoad && allowShowContent;
  }

  @Override
  public void release()
  {
    cancel();
    retryAction = null;
  }

  private void cancel()
  {
    if (call != null && !call.isCanceled()) {
      call.cancel();
    }
    call = null;
    loading = false;
  }

  static String buildUrl(String action, String otherParams, HashMap<String, String> params, String keyword, int page)
  {
    StringBuilder url = new StringBuilder(Constant.baseUrl).append(TextUtils.isEmpty(action) ? GOODS_LIST : action);
    url.append("?page=").append(page).append("&size=").append(PAGE_SIZE);
    if (!TextUtils.isEmpty(otherParams)) {
      String query = otherParams;
      while (query.startsWith("?") || query.startsWith("&")) {
        query = query.substring(1);
      }
      if (query.length() != 0) {
        url.append('&').append(query);
      }
    }
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
          url.append('&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
      }
    }
    if (!TextUtils.isEmpty(keyword)) {
      url.append("&k=").append(encode(keyword));
    }
    return url.toString();
  }

  private static String encode(String value)
  {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }

  /**
   * One page of the goods list; the parsed answer, or the failure, goes to the record.
   */
  static class GoodsListRequest extends BaseRequest<JSONObject>
  {
    String url;

    @Override
    public Request buildRequest()
    {
      LogUtils.log("GoodsList", url);
      return new Request.Builder().url(url).get().build();
    }

    @Override
    public JSONObject parseResponse(Response response) throws IOException
    {
      return parseJson(response);
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
      super.onFailure(call, e);
      if (!call.isCanceled()) {
        onError("网络连接失败");
      }
    }
  }
}
