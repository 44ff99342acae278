package com.lanravo.apps.android.base.ui.goods;

/**
 * Callbacks for the filter window's show, hide, reset, confirm and sort actions.
 */
public abstract interface IFilterMediator
{
  public abstract void onShowFilter();

  public abstract void onHideFilter();

  public abstract void onResetFilter();

  public abstract void onConfirmFilter();

  public abstract void onSortChanged();
}
