/*
 * Finds the single date text view of a month header row and stores it in the header holder; unbind
 * sets that field back to null so the holder keeps no reference to the view.
 */
package com.lanravo.apps.android.base.ui.contribution;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class ContributionAdapter$TimeHeaderHolder$$ViewBinder<T extends ContributionAdapter.TimeHeaderHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_income_detail_header_date, "field 'viewIncomeDetailHeaderDate'");
    target.viewIncomeDetailHeaderDate = finder.castView(view, R.id.view_income_detail_header_date, "field 'viewIncomeDetailHeaderDate'");
  }

  @Override public void unbind(T target) {
    target.viewIncomeDetailHeaderDate = null;
  }
}
