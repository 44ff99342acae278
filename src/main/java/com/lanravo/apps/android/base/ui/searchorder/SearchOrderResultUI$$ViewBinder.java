/*
 * Copies the six views of the order search result screen into the matching package-visible fields
 * of a SearchOrderResultUI, and clears them again. bind looks each view up by id through the
 * finder and casts it to the field's type. unbind sets every field back to null so the screen no
 * longer holds its views.
 */
package com.lanravo.apps.android.base.ui.searchorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class SearchOrderResultUI$$ViewBinder<T extends SearchOrderResultUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids fails here. The quoted field
   * name is passed along to describe the field in any lookup or cast failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.<ImageView>castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.<TextView>castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.ui_search_order_result_tips, "field 'tips'");
    target.tips = finder.<TextView>castView(view, R.id.ui_search_order_result_tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.ui_search_order_result_helpBtn, "field 'helpBtn'");
    target.helpBtn = finder.<ImageView>castView(view, R.id.ui_search_order_result_helpBtn, "field 'helpBtn'");
    view = finder.findRequiredView(source, R.id.ui_search_order_result_receiveBtn, "field 'receiveBtn'");
    target.receiveBtn = finder.<TextView>castView(view, R.id.ui_search_order_result_receiveBtn, "field 'receiveBtn'");
    view = finder.findRequiredView(source, R.id.ui_search_order_result_orderList, "field 'orderList'");
    target.orderList = finder.<RecyclerView>castView(view, R.id.ui_search_order_result_orderList, "field 'orderList'");
  }

  /**
   * Only drops the references. Nothing is detached or released here.
   */
  @Override public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarTitle = null;
    target.tips = null;
    target.helpBtn = null;
    target.receiveBtn = null;
    target.orderList = null;
  }
}
