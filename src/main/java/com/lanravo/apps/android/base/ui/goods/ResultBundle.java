/*
 * Mutable state and results for one goods list request, read and written directly through its
 * fields. clear empties and drops the data, cache and pending lists and leaves every other field
 * as it is.
 */
package com.lanravo.apps.android.base.ui.goods;

import com.lanravo.apps.android.base.tools.AsyncTaskGroup;

import java.io.Serializable;
import java.util.List;

public class ResultBundle
{
  public List<Serializable> dataList;
  public List<Serializable> cacheList;
  public int retryCount;
  public boolean success;
  public String message;
  public boolean fromCache;
  public boolean loaded;
  public boolean noMore;
  public int pageNumber = 0;
  int pageSize;
  public int totalCount;
  /**
   * -1 until a sort mode is set.
   */
  public int sortMode = -1;
  /** The keyword the list was loaded for, or null. */
  public String keyword;

  public List<Serializable> extraList;
  AsyncTaskGroup taskGroup;
  List<Serializable> pendingList;
  int startIndex;
  int endIndex;
  int currentIndex;

  /**
   * Each list is emptied before its reference is dropped, so any other holder of the same list
   * sees it empty too.
   */
  synchronized void clear()
  {
    if (dataList != null) {
      dataList.clear();
    }
    dataList = null;
    if (cacheList != null) {
      cacheList.clear();
    }
    cacheList = null;
    if (pendingList != null) {
      pendingList.clear();
    }
    pendingList = null;
  }
}
