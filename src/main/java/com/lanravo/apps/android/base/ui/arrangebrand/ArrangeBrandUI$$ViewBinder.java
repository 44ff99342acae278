package com.lanravo.apps.android.base.ui.arrangebrand;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

/**
 * Binds ArrangeBrandUI's four view fields to their layout ids and nulls them again on unbind. Each
 * view is looked up as required, so a layout that lacks any of these ids makes binding fail with a
 * message naming the field. castView then casts the found view to the field's type.
 */
public class ArrangeBrandUI$$ViewBinder<T extends com.lanravo.apps.android.base.ui.arrangebrand.ArrangeBrandUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarTitle = null;
    target.indicator = null;
    target.viewPager = null;
  }
}
