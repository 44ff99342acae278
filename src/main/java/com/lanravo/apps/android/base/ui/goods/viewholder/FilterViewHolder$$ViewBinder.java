/*
 * Fills and clears the seven annotated view fields of a FilterViewHolder by resource id;
 * ButterKnife uses it when BaseGoodsViewHolder calls ButterKnife.bind.
 */
package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class FilterViewHolder$$ViewBinder<T extends FilterViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps: findRequiredView looks the view up in source and fails with the
     * quoted field description if it is absent, then castView converts it to the field's declared
     * type. The fields are package-private, so this class in the same package can assign them.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
View view;
    view = finder.findRequiredView(source, R.id.view_filter_recommend, "field 'recommend'");
    target.recommend = finder.castView(view, R.id.view_filter_recommend, "field 'recommend'");
    view = finder.findRequiredView(source, R.id.view_filter_saleCount, "field 'saleCount'");
    target.saleCount = finder.castView(view, R.id.view_filter_saleCount, "field 'saleCount'");
    view = finder.findRequiredView(source, R.id.view_filter_overBalance, "field 'overBalance'");
    target.overBalance = finder.castView(view, R.id.view_filter_overBalance, "field 'overBalance'");
    view = finder.findRequiredView(source, R.id.view_filter_price, "field 'price'");
    target.price = finder.castView(view, R.id.view_filter_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.view_filter_filterTxt, "field 'filterTxt'");
    target.filterTxt = finder.castView(view, R.id.view_filter_filterTxt, "field 'filterTxt'");
    view = finder.findRequiredView(source, R.id.view_filter_filterImg, "field 'filterImg'");
    target.filterImg = finder.castView(view, R.id.view_filter_filterImg, "field 'filterImg'");
    view = finder.findRequiredView(source, R.id.view_filter_filterBtn, "field 'filterBtn'");
    target.filterBtn = finder.castView(view, R.id.view_filter_filterBtn, "field 'filterBtn'");
  }

  /**
   * Drops every view reference so the holder no longer keeps the views reachable; listeners are
   * left untouched.
   */
  @Override public void unbind(T target) {
    target.recommend = null;
    target.saleCount = null;
    target.overBalance = null;
    target.price = null;
    target.filterTxt = null;
    target.filterImg = null;
    target.filterBtn = null;
  }
}
