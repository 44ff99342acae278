/*
 * Links HotViewHolder's header image and split container fields to their views by id, letting the
 * finder report a missing or mistyped view. unbind clears both fields.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class HotViewHolder$$ViewBinder<T extends com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.HotViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_home_hot_headPic, "field 'headPic'");
    target.headPic = finder.castView(view, R.id.view_home_hot_headPic, "field 'headPic'");
    view = finder.findRequiredView(source, R.id.view_home_hot_splitContainer, "field 'splitContainer'");
    target.splitContainer = finder.castView(view, R.id.view_home_hot_splitContainer, "field 'splitContainer'");
  }

  /**
   * Any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.headPic = null;
    target.splitContainer = null;
  }
}
