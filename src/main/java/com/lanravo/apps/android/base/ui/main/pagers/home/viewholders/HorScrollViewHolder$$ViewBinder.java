/*
 * Links HorScrollViewHolder's header image, horizontal list and indicator fields to their views by
 * id. bind looks each view up as required and casts it to the field's type, and unbind nulls the
 * same three fields.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class HorScrollViewHolder$$ViewBinder<T extends com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.HorScrollViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error the finder reports when the id is missing or
    // the view has the wrong type.
    view = finder.findRequiredView(source, R.id.view_home_hor_scroll_headPic, "field 'headPic'");
    target.headPic = finder.castView(view, R.id.view_home_hor_scroll_headPic, "field 'headPic'");
    view = finder.findRequiredView(source, R.id.view_home_hor_scroll_horList, "field 'horList'");
    target.horList = finder.castView(view, R.id.view_home_hor_scroll_horList, "field 'horList'");
    view = finder.findRequiredView(source, R.id.view_home_hor_scroll_horListIndicator, "field 'horIndicatorView'");
    target.horIndicatorView = finder.castView(view, R.id.view_home_hor_scroll_horListIndicator, "field 'horIndicatorView'");
  }

  /**
   * unbind must mirror bind, so any field added above needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.headPic = null;
    target.horList = null;
    target.horIndicatorView = null;
  }
}
