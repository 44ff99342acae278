package com.lanravo.apps.android.base.ui.goods;

/**
 * Callbacks for the filter bar's four sort buttons and its filter button.
 */
public abstract interface IFilterMediator
{
  public abstract void onRecommendClick();

  public abstract void onSaleCountClick();

  public abstract void onOverBalanceClick();

  public abstract void onPriceClick();

  public abstract void onFilterClick();
}
