/*
 * Fills the three view fields of a TabListViewHolder from its layout, each found by id, checked as
 * required and cast to its field type, and sets those fields back to null on unbind.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class TabListViewHolder$$ViewBinder<T extends com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.TabListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here, and the quoted field name identifies which binding failed.
    view = (View) finder.findRequiredView(source, R.id.view_home_tab_list_bg, "field 'tabListBg'");
    target.tabListBg = (ImageView) finder.castView(view, R.id.view_home_tab_list_bg, "field 'tabListBg'");
    view = (View) finder.findRequiredView(source, R.id.view_home_tab_list_firstLine, "field 'firstLine'");
    target.firstLine = (LinearLayout) finder.castView(view, R.id.view_home_tab_list_firstLine, "field 'firstLine'");
    view = (View) finder.findRequiredView(source, R.id.view_home_tab_list_secondLine, "field 'secondLine'");
    target.secondLine = (LinearLayout) finder.castView(view, R.id.view_home_tab_list_secondLine, "field 'secondLine'");
  }

  /**
   * Clears only the three fields bind set, so the holder keeps no references to the old views.
   */
  @Override public void unbind(T target) {
    target.tabListBg = null;
    target.firstLine = null;
    target.secondLine = null;
  }
}
