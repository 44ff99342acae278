/*
 * Binds OldTwoGoodViewHolder's head picture and its left and right product images to the views
 * with matching ids under the source. Each view is found as required and cast to the field's type,
 * and unbind nulls the same three fields again.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class OldTwoGoodViewHolder$$ViewBinder<T extends OldTwoGoodViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_home_two_good_headPic, "field 'headPic'");
    target.headPic = finder.castView(view, R.id.view_home_two_good_headPic, "field 'headPic'");
    view = finder.findRequiredView(source, R.id.view_home_two_good_leftGoodImg, "field 'leftGoodImg'");
    target.leftGoodImg = finder.castView(view, R.id.view_home_two_good_leftGoodImg, "field 'leftGoodImg'");
    view = finder.findRequiredView(source, R.id.view_home_two_good_rightGoodImg, "field 'rightGoodImg'");
    target.rightGoodImg = finder.castView(view, R.id.view_home_two_good_rightGoodImg, "field 'rightGoodImg'");
  }

  /**
   * Clears exactly the three fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.headPic = null;
    target.leftGoodImg = null;
    target.rightGoodImg = null;
  }
}
