/*
 * Wires a CouponPager's six view fields to the views found in a source. bind looks up each id as a
 * required view, which makes binding fail with the field description if the view is absent, and
 * casts it to the field's declared type. unbind clears the same six fields, so it should run once
 * the views are no longer needed.
 */
package com.lanravo.apps.android.base.ui.main.pagers.coupon;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.AutoFlowText;
import com.lanravo.apps.android.base.widgets.AutoWrapLayout;

public class CouponPager$$ViewBinder<T extends CouponPager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error raised when the required view is missing.
    view = finder.findRequiredView(source, R.id.pager_coupon_searchTips, "field 'searchTips'");
    target.searchTips = finder.castView(view, R.id.pager_coupon_searchTips, "field 'searchTips'");
    view = finder.findRequiredView(source, R.id.pager_coupon_searchContainer, "field 'searchContainer'");
    // searchContainer is declared as a plain View, so no cast is needed.
    target.searchContainer = view;
    view = finder.findRequiredView(source, R.id.pager_coupon_searchContent, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.pager_coupon_searchContent, "field 'searchContent'");
    view = finder.findRequiredView(source, R.id.pager_coupon_autoFlowText, "field 'autoFlowText'");
    target.autoFlowText = finder.castView(view, R.id.pager_coupon_autoFlowText, "field 'autoFlowText'");
    view = finder.findRequiredView(source, R.id.pager_coupon_hotWordLayout, "field 'hotWordLayout'");
    target.hotWordLayout = finder.castView(view, R.id.pager_coupon_hotWordLayout, "field 'hotWordLayout'");
    view = finder.findRequiredView(source, R.id.pager_coupon_couponImgStub, "field 'couponImgStub'");
    // The stub must be bound before CouponPager inflates it, because inflating replaces the stub
    // in the hierarchy.
    target.couponImgStub = finder.castView(view, R.id.pager_coupon_couponImgStub, "field 'couponImgStub'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the pager stop holding the views.
    target.searchTips = null;
    target.searchContainer = null;
    target.searchContent = null;
    target.autoFlowText = null;
    target.hotWordLayout = null;
    target.couponImgStub = null;
  }
}
