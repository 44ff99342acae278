/*
 * Connects SearchResultUI's seven view fields to their layout ids through ButterKnife's Finder,
 * and clears them again on unbind. bind looks up each id with findRequiredView, so a layout
 * missing any of these ids makes binding fail. castView converts each found view to the field's
 * declared type. unbind sets every one of the seven fields to null, so the activity keeps no view
 * references after it.
 */
package com.lanravo.apps.android.base.ui.searchresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

public class SearchResultUI$$ViewBinder<T extends SearchResultUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_search_icon, "field 'actionbarIcon'");
    target.actionbarIcon = finder.castView(view, R.id.actionbar_search_icon, "field 'actionbarIcon'");
    view = finder.findRequiredView(source, R.id.actionbar_search_splash, "field 'actionbarSplash'");
    // actionbarSplash and actionbarSearchContainer are declared as plain View, so the found view
    // is assigned without castView.
    target.actionbarSplash = view;
    view = finder.findRequiredView(source, R.id.actionbar_search_container, "field 'actionbarSearchContainer'");
    target.actionbarSearchContainer = view;
    view = finder.findRequiredView(source, R.id.actionbar_search_content, "field 'actionbarSearchContent'");
    target.actionbarSearchContent = finder.castView(view, R.id.actionbar_search_content, "field 'actionbarSearchContent'");
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = finder.findRequiredView(source, R.id.ui_search_result_goodsView, "field 'goodsView'");
    target.goodsView = finder.castView(view, R.id.ui_search_result_goodsView, "field 'goodsView'");
  }

  @Override public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarIcon = null;
    target.actionbarSplash = null;
    target.actionbarSearchContainer = null;
    target.actionbarSearchContent = null;
    target.headerLayout = null;
    target.goodsView = null;
  }
}
