package com.lanravo.apps.android.base.ui.brand;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class BrandUI$$ViewBinder<T extends com.lanravo.apps.android.base.ui.brand.BrandUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.actionbar_search, "field 'actionbarSearch'");
    target.actionbarSearch = finder.castView(view, R.id.actionbar_search, "field 'actionbarSearch'");
    view = finder.findRequiredView(source, R.id.ui_brand_goodsView, "field 'goodsView'");
    target.goodsView = finder.castView(view, R.id.ui_brand_goodsView, "field 'goodsView'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears all four fields, so the target no longer references the bound views.
    target.actionbarBack = null;
    target.actionbarTitle = null;
    target.actionbarSearch = null;
    target.goodsView = null;
  }
}
