/*
 * ButterKnife binder that looks up the holder's banner view by id in the source, casts it and
 * assigns it to the field, then clears that field on unbind.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.view.CustomBanner;

public class BannerViewHolder$$ViewBinder<T extends com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.BannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws when the id is absent, so the inflated layout must contain this
    // view.
    target.banner = (CustomBanner) finder.castView((View) finder.findRequiredView(source, R.id.view_home_banner, "field 'banner'"), R.id.view_home_banner, "field 'banner'");
  }

  @Override
  public void unbind(T target) {
    target.banner = null;
  }
}
