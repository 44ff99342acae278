/*
 * Binds Style122ViewHolder's seven view fields to the ids in its inflated layout, and unbind sets
 * the same seven back to null. The five image fields go through castView to their declared type,
 * while the two line containers are assigned as plain Views.
 */
package com.lanravo.apps.android.base.ui.brand.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class Style122ViewHolder$$ViewBinder<T extends Style122ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when its id is missing, and castView
    // fails when the found view is not the field's type, so every id here must exist in the layout
    // with a matching type.
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_firstImg, "field 'firstImg'");
    target.firstImg = finder.castView(view, R.id.view_brand_style_firstImg, "field 'firstImg'");
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_secondLine, "field 'secondLine'");
    target.secondLine = view;
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_secondLeftImg, "field 'secondLeftImg'");
    target.secondLeftImg = finder.castView(view, R.id.view_brand_style_secondLeftImg, "field 'secondLeftImg'");
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_secondRightImg, "field 'secondRightImg'");
    target.secondRightImg = finder.castView(view, R.id.view_brand_style_secondRightImg, "field 'secondRightImg'");
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_thirdLine, "field 'thirdLine'");
    target.thirdLine = view;
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_thirdLeftImg, "field 'thirdLeftImg'");
    target.thirdLeftImg = finder.castView(view, R.id.view_brand_style_thirdLeftImg, "field 'thirdLeftImg'");
    view = (View) finder.findRequiredView(source, R.id.view_brand_style_thirdRightImg, "field 'thirdRightImg'");
    target.thirdRightImg = finder.castView(view, R.id.view_brand_style_thirdRightImg, "field 'thirdRightImg'");
  }

  /**
   * Clearing the fields releases the holder's references to the views.
   */
  @Override public void unbind(T target) {
    target.firstImg = null;
    target.secondLine = null;
    target.secondLeftImg = null;
    target.secondRightImg = null;
    target.thirdLine = null;
    target.thirdLeftImg = null;
    target.thirdRightImg = null;
  }
}
