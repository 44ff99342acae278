/*
 * ButterKnife binder that looks up the required tips text and back button by id in the source,
 * casts each to its field type and assigns it to the holder, then clears both fields on unbind.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.AutoFlowText;

public class FloatUserInfoViewHolder$$ViewBinder<T extends com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.FloatUserInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws if the id is not in the inflated layout, so both views must exist
    // there.
    target.tips = (AutoFlowText) finder.castView((View) finder.findRequiredView(source, R.id.view_float_userInfo_tips, "field 'tips'"), R.id.view_float_userInfo_tips, "field 'tips'");
    target.backBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_float_userInfo_backBtn, "field 'backBtn'"), R.id.view_float_userInfo_backBtn, "field 'backBtn'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the holder's view references after unbinding.
    target.tips = null;
    target.backBtn = null;
  }
}
