/*
 * Binds the good-list item's header image and product container from the layout to the holder's
 * fields by id, and nulls both fields on unbind.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class GoodListViewHolder$$ViewBinder<T extends GoodListViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes a missing id fail here, and the string names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.view_home_good_list_headPic, "field 'headPic'");
    target.headPic = finder.castView(view, R.id.view_home_good_list_headPic, "field 'headPic'");
    view = finder.findRequiredView(source, R.id.view_home_good_list_goodListContainer, "field 'goodListContainer'");
    target.goodListContainer = finder.castView(view, R.id.view_home_good_list_goodListContainer, "field 'goodListContainer'");
  }

  @Override
  public void unbind(T target) {
    target.headPic = null;
    target.goodListContainer = null;
  }
}
