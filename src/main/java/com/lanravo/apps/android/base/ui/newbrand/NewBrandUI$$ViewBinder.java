/*
 * Binds the three views of the brand page to the page's fields by id, casting each one to its
 * field type, and clears them again on unbind.
 */
package com.lanravo.apps.android.base.ui.newbrand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.GoodsView;

public class NewBrandUI$$ViewBinder<T extends com.lanravo.apps.android.base.ui.newbrand.NewBrandUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the
    // inflated layout, so all three ids must exist in it.
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = (ImageView) finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = (TextView) finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.ui_brand_goodsView, "field 'goodsView'");
    target.goodsView = (GoodsView) finder.castView(view, R.id.ui_brand_goodsView, "field 'goodsView'");
  }

  @Override public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarTitle = null;
    target.goodsView = null;
  }
}
