/*
 * Binds the category row's LinearLayout from the layout to firstLine by id, and nulls it on
 * unbind.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class HomeCategoryViewHolder$$ViewBinder<T extends HomeCategoryViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_home_tab_list_firstLine, "field 'firstLine'");
    target.firstLine = finder.castView(view, R.id.view_home_tab_list_firstLine, "field 'firstLine'");
  }

  @Override
  public void unbind(T target) {
    target.firstLine = null;
  }
}
