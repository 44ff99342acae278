/*
 * Binds the seven view fields of GoodsFragment to views in its inflated layout, and clears them
 * again. bind looks up each id in source through the finder, which requires the view to exist, and
 * casts it to the field's type. The quoted field name is only passed to the finder for its
 * messages. unbind sets the same seven fields to null so the fragment keeps no views after they go
 * away.
 */
package com.lanravo.apps.android.base.ui.goods;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

public class GoodsFragment$$ViewBinder<T extends GoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, and each result is cast and stored before the
    // next lookup.
    View view;
    // Each id must match the one in the field's @Bind annotation in GoodsFragment, and each cast
    // type must match the field's type.
    view = finder.findRequiredView(source, R.id.fragment_goods_handler, "field 'handlerView'");
    target.handlerView = (RefreshHandlerView) finder.castView(view, R.id.fragment_goods_handler, "field 'handlerView'");
    view = finder.findRequiredView(source, R.id.fragment_goods_list, "field 'goodsList'");
    target.goodsList = (RecyclerRefreshView) finder.castView(view, R.id.fragment_goods_list, "field 'goodsList'");
    view = finder.findRequiredView(source, R.id.fragment_goods_content, "field 'content'");
    target.content = (FrameLayout) finder.castView(view, R.id.fragment_goods_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.fragment_goods_toTop, "field 'toTop'");
    target.toTop = (ImageView) finder.castView(view, R.id.fragment_goods_toTop, "field 'toTop'");
    view = finder.findRequiredView(source, R.id.view_filter_bar_container, "field 'filterBarContainer'");
    target.filterBarContainer = (LinearLayout) finder.castView(view, R.id.view_filter_bar_container, "field 'filterBarContainer'");
    view = finder.findRequiredView(source, R.id.fragment_goods_filterWindowContainer, "field 'filterWindowContainer'");
    target.filterWindowContainer = (FrameLayout) finder.castView(view, R.id.fragment_goods_filterWindowContainer, "field 'filterWindowContainer'");
    view = finder.findRequiredView(source, R.id.fragment_goods_outerFilterBarContainer, "field 'outerFilterBarContainer'");
    target.outerFilterBarContainer = (LinearLayout) finder.castView(view, R.id.fragment_goods_outerFilterBarContainer, "field 'outerFilterBarContainer'");
  }

  /**
   * Any field added to bind needs a matching null assignment here.
   */
  @Override
  public void unbind(T target) {
    target.handlerView = null;
    target.goodsList = null;
    target.content = null;
    target.toTop = null;
    target.filterBarContainer = null;
    target.filterWindowContainer = null;
    target.outerFilterBarContainer = null;
  }
}
