/*
 * Wires ContributionUI's four bound fields to views found in its content, and unbind clears them
 * so the screen drops its view references.
 */
package com.lanravo.apps.android.base.ui.contribution;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

/**
 * Binds the action bar and content views that configureActionBar lays out. All four ids are required,
 * and findRequiredView fails if any is not found.
 */
public class ContributionUI$$ViewBinder<T extends ContributionUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.ui_contribution_list, "field 'contributionList'");
    target.contributionList = finder.castView(view, R.id.ui_contribution_list, "field 'contributionList'");
    // The container id is cast into the refreshHandler field, so the view under
    // ui_contribution_container must be a RefreshHandlerView or castView fails.
    view = finder.findRequiredView(source, R.id.ui_contribution_container, "field 'refreshHandler'");
    target.refreshHandler = finder.castView(view, R.id.ui_contribution_container, "field 'refreshHandler'");
  }

  /**
   * Once the fields are nulled, any later use of them throws a NullPointerException instead of
   * touching stale views.
   */
  @Override public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarTitle = null;
    target.contributionList = null;
    target.refreshHandler = null;
  }
}
