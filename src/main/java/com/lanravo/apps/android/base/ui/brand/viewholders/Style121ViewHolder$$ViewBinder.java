/*
 * Binds Style121ViewHolder's five view fields to their ids in the inflated layout and clears them
 * on unbind. Four fields are cast to their declared type, while secondLine is kept as a plain View
 * and needs no cast.
 */
package com.lanravo.apps.android.base.ui.brand.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class Style121ViewHolder$$ViewBinder<T extends Style121ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a layout missing any id makes binding fail with a message naming
    // the field, and castView fails in the same way when the view is not of the field's type.
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_firstImg, "field 'firstImg'");
    target.firstImg = finder.castView(view, R.id.view_brand_style_firstImg, "field 'firstImg'");
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_secondLine, "field 'secondLine'");
    target.secondLine = view;
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_secondLeftImg, "field 'secondLeftImg'");
    target.secondLeftImg = finder.castView(view, R.id.view_brand_style_secondLeftImg, "field 'secondLeftImg'");
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_secondRightImg, "field 'secondRightImg'");
    target.secondRightImg = finder.castView(view, R.id.view_brand_style_secondRightImg, "field 'secondRightImg'");
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_thirdImg, "field 'thirdImg'");
    target.thirdImg = finder.castView(view, R.id.view_brand_style_thirdImg, "field 'thirdImg'");
  }

  @Override public void unbind(T target) {
    target.firstImg = null;
    target.secondLine = null;
    target.secondLeftImg = null;
    target.secondRightImg = null;
    target.thirdImg = null;
  }
}
