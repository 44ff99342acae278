/*
 * Looks up the three text views of a contribution row inside the row view and assigns them to the
 * holder's fields, then clears those fields again on unbind.
 */
package com.lanravo.apps.android.base.ui.contribution;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class ContributionAdapter$ContributionItemHolder$$ViewBinder<T extends ContributionAdapter.ContributionItemHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing from the inflated row layout, so the layout
    // must contain all three ids; the quoted field name is what the failure message reports.
    view = finder.findRequiredView(source, R.id.view_contribution_name, "field 'viewContributionName'");
    target.viewContributionName = finder.castView(view, R.id.view_contribution_name, "field 'viewContributionName'");
    view = finder.findRequiredView(source, R.id.view_contribution_date, "field 'viewContributionDate'");
    target.viewContributionDate = finder.castView(view, R.id.view_contribution_date, "field 'viewContributionDate'");
    view = finder.findRequiredView(source, R.id.view_contribution_price, "field 'viewContributionPrice'");
    target.viewContributionPrice = finder.castView(view, R.id.view_contribution_price, "field 'viewContributionPrice'");
  }

  @Override public void unbind(T target) {
    target.viewContributionName = null;
    target.viewContributionDate = null;
    target.viewContributionPrice = null;
  }
}
