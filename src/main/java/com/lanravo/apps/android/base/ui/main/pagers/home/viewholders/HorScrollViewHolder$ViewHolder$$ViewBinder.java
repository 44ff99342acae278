/*
 * Fills a horizontal-scroll card holder's title, description and image fields by looking each id
 * up as required and casting it to the field's type; unbind sets the same three fields back to
 * null.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class HorScrollViewHolder$ViewHolder$$ViewBinder<T extends com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.HorScrollViewHolder.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // HorScrollViewHolder.ViewHolder calls ButterKnife.bind with its own item view, so these
    // lookups search that single card's layout.
    view = finder.findRequiredView(source, R.id.view_home_hor_scroll_item_title, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.view_home_hor_scroll_item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.view_home_hor_scroll_item_desc, "field 'itemDesc'");
    target.itemDesc = finder.castView(view, R.id.view_home_hor_scroll_item_desc, "field 'itemDesc'");
    view = finder.findRequiredView(source, R.id.view_home_hor_scroll_item_img, "field 'img'");
    target.img = finder.castView(view, R.id.view_home_hor_scroll_item_img, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.itemTitle = null;
    target.itemDesc = null;
    target.img = null;
  }
}
