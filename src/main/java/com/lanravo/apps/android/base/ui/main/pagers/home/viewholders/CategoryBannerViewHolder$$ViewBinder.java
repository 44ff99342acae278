/*
 * ButterKnife binder that finds four required views by id in the source: the banner, the category
 * container and two row layouts. It casts each one to its field type, assigns it to the holder and
 * nulls all four on unbind.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.view.CustomBanner;

public class CategoryBannerViewHolder$$ViewBinder<T extends com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.CategoryBannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Each findRequiredView call throws if its id is missing from the layout, so a layout that
    // lacks any one of these views fails at bind time.
    target.banner = (CustomBanner) finder.castView((View) finder.findRequiredView(source, R.id.view_home_category_banner, "field 'banner'"), R.id.view_home_category_banner, "field 'banner'");
    target.categoryContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_home_category_categoryContainer, "field 'categoryContainer'"), R.id.view_home_category_categoryContainer, "field 'categoryContainer'");
    target.firstLine = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_home_category_firstLine, "field 'firstLine'"), R.id.view_home_category_firstLine, "field 'firstLine'");
    target.secondLine = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_home_category_secondLine, "field 'secondLine'"), R.id.view_home_category_secondLine, "field 'secondLine'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the views once it is unbound.
    target.banner = null;
    target.categoryContainer = null;
    target.firstLine = null;
    target.secondLine = null;
  }
}
