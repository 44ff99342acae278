/*
 * Binds the four views that IncomeDetailUI declares with @Bind, looking each one up by id in the
 * source, and clears them again in unbind.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class IncomeDetailUI$$ViewBinder<T extends IncomeDetailUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that quotes the field description when the id is
    // missing. castView then casts the found view to the field's declared type, so a layout with
    // the wrong widget type fails here at bind time.
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.ui_income_detail_list, "field 'detailList'");
    target.detailList = finder.castView(view, R.id.ui_income_detail_list, "field 'detailList'");
    view = finder.findRequiredView(source, R.id.ui_income_detail_container, "field 'detailContainer'");
    target.detailContainer = finder.castView(view, R.id.ui_income_detail_container, "field 'detailContainer'");
  }

  /**
   * Nulling every bound field drops the screen's references to its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarTitle = null;
    target.detailList = null;
    target.detailContainer = null;
  }
}
