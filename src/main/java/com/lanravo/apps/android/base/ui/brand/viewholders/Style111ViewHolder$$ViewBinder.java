/*
 * Connects Style111ViewHolder's three image fields to views in its inflated layout. bind looks up
 * each id in source, casts the view to the field's type and assigns it, and unbind clears the
 * fields again.
 */
package com.lanravo.apps.android.base.ui.brand.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class Style111ViewHolder$$ViewBinder<T extends Style111ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so a layout
    // lacking any of these ids breaks binding.
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_firstImg, "field 'firstImg'");
    target.firstImg = finder.castView(view, R.id.view_brand_style_firstImg, "field 'firstImg'");
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_secondImg, "field 'secondImg'");
    target.secondImg = finder.castView(view, R.id.view_brand_style_secondImg, "field 'secondImg'");
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_thirdImg, "field 'thirdImg'");
    target.thirdImg = finder.castView(view, R.id.view_brand_style_thirdImg, "field 'thirdImg'");
  }

  @Override public void unbind(T target) {
    target.firstImg = null;
    target.secondImg = null;
    target.thirdImg = null;
  }
}
