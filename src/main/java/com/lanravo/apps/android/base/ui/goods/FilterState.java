package com.lanravo.apps.android.base.ui.goods;

import android.os.Bundle;

import com.lanravo.apps.android.base.ui.goods.viewholder.FilterViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The goods list's sort and filter choice. The sort comes from the filter bar (0 recommended,
 * 1 sales, 2 best value, 3 price rising, 4 price falling); the filter window sets request params
 * (key = value) and flags (options that only mark an "all" choice). Every attached filter bar is
 * redrawn on each change.
 */
public class FilterState
{
  public static final int SORT_RECOMMEND = 0;
  public static final int SORT_SALES = 1;
  public static final int SORT_VALUE = 2;
  public static final int SORT_PRICE_UP = 3;
  public static final int SORT_PRICE_DOWN = 4;

  /** The request key of the sort; its value is the sort type. */
  public static final String SORT_KEY = "sort";

  private int sortType = SORT_RECOMMEND;
  /** A list whose builder turns sorting off keeps the server's order; its filters still work. */
  private boolean sortEnabled = true;
  private HashMap<String, String> params = new HashMap<>();
  private HashSet<String> flags = new HashSet<>();
  /** The builder's starting filter values: always sent, and restored by reset. */
  private HashMap<String, String> initialParams = new HashMap<>();
  private final List<FilterViewHolder> holders = new ArrayList<>();
  private IGoodListCallback listCallback;

  public void setInitialParams(HashMap<String, String> initial)
  {
    initialParams = new HashMap<>();
    if (initial != null) {
      initialParams.putAll(initial);
    }
    params.putAll(initialParams);
    notifyHolders();
  }

  public void setListCallback(IGoodListCallback callback)
  {
    listCallback = callback;
  }

  public int getSortType()
  {
    return sortType;
  }

  /** True when the window holds a choice other than "all goods". */
  public boolean isFiltered()
  {
    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (!("dpyhq".equals(entry.getKey()) && "false".equals(entry.getValue()))) {
        return true;
      }
    }
    return false;
  }

  public void selectTab()
  {
    setSortType(SORT_RECOMMEND);
  }

  public void selectSort()
  {
    setSortType(SORT_SALES);
  }

  public void selectOrder()
  {
    setSortType(SORT_VALUE);
  }

  /** Price sort: rising first, and each further tap turns the order round. */
  public void selectReverse()
  {
    setSortType(sortType == SORT_PRICE_UP ? SORT_PRICE_DOWN : SORT_PRICE_UP);
  }

  public void setSortEnabled(boolean enabled)
  {
    sortEnabled = enabled;
  }

  private void setSortType(int type)
  {
    if (!sortEnabled) {
      return;
    }
    sortType = type;
    notifyHolders();
  }

  public String getParam(String key)
  {
    return params.get(key);
  }

  public void putParam(String key, String value)
  {
    params.put(key, value);
  }

  public void removeParam(String key)
  {
    params.remove(key);
  }

  public boolean hasFlag(String flag)
  {
    return flags.contains(flag);
  }

  public void addFlag(String flag)
  {
    flags.add(flag);
  }

  public void removeFlag(String flag)
  {
    flags.remove(flag);
  }

  /**
   * Ends a change made through the window: the bars are redrawn and the owner gets the new params.
   */
  public void commit()
  {
    notifyHolders();
    if (listCallback != null) {
      listCallback.onParamsChanged(getFilterParams());
    }
  }

  /** The window's reset: back to the starting filter values; the sort stays. */
  public void reset()
  {
    params.clear();
    params.putAll(initialParams);
    flags.clear();
    commit();
  }

  /** Drops every choice and every attached bar. */
  public void clear()
  {
    sortType = SORT_RECOMMEND;
    params.clear();
    flags.clear();
    holders.clear();
  }

  /** The params of the request: the window's choice plus the sort. */
  public HashMap<String, String> getFilterParams()
  {
    HashMap<String, String> result = new HashMap<>(params);
    result.put(SORT_KEY, String.valueOf(sortType));
    return result;
  }

  public HashMap<String, String> getPersistentParams()
  {
    return new HashMap<>(initialParams);
  }

  public void attach(FilterViewHolder holder)
  {
    if (!holders.contains(holder)) {
      holders.add(holder);
    }
    holder.bindState(this);
  }

  public void detach(FilterViewHolder holder)
  {
    holders.remove(holder);
  }

  public void saveState(Bundle bundle)
  {
    bundle.putInt("Filter_SortType", sortType);
    bundle.putSerializable("Filter_Params", new HashMap<>(params));
    bundle.putSerializable("Filter_Flags", new HashSet<>(flags));
    bundle.putSerializable("Filter_InitialParams", new HashMap<>(initialParams));
  }

  @SuppressWarnings("unchecked")
  public void restoreState(Bundle bundle)
  {
    sortType = bundle.getInt("Filter_SortType", SORT_RECOMMEND);
    HashMap<String, String> savedParams = (HashMap<String, String>) bundle.getSerializable("Filter_Params");
    HashSet<String> savedFlags = (HashSet<String>) bundle.getSerializable("Filter_Flags");
    HashMap<String, String> savedInitial = (HashMap<String, String>) bundle.getSerializable("Filter_InitialParams");
    params = savedParams != null ? savedParams : new HashMap<String, String>();
    flags = savedFlags != null ? savedFlags : new HashSet<String>();
    initialParams = savedInitial != null ? savedInitial : new HashMap<String, String>();
    notifyHolders();
  }

  private void notifyHolders()
  {
    for (FilterViewHolder holder : holders) {
      holder.bindState(this);
    }
  }
}
