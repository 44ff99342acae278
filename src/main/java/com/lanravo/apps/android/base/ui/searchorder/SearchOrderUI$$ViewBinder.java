/*
 * Copies the five views of the order search screen into the matching fields of a SearchOrderUI and
 * clears them again. bind finds each view by id through the finder and casts it to the field's
 * type, including the custom HugeImageView. unbind nulls every field.
 */
package com.lanravo.apps.android.base.ui.searchorder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.HugeImageView;

public class SearchOrderUI$$ViewBinder<T extends SearchOrderUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails at bind time, and the
   * quoted field name identifies the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.<ImageView>castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.<TextView>castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.ui_order_detail_searchInput, "field 'inputOrderNum'");
    target.inputOrderNum = finder.<EditText>castView(view, R.id.ui_order_detail_searchInput, "field 'inputOrderNum'");
    view = finder.findRequiredView(source, R.id.ui_order_detail_searchOrderBtn, "field 'commit'");
    target.commit = finder.<TextView>castView(view, R.id.ui_order_detail_searchOrderBtn, "field 'commit'");
    view = finder.findRequiredView(source, R.id.ui_search_order_hugeImage, "field 'hugeImage'");
    target.hugeImage = finder.<HugeImageView>castView(view, R.id.ui_search_order_hugeImage, "field 'hugeImage'");
  }

  /**
   * Only drops the references. Releasing hugeImage is done by SearchOrderUI.onDestroy.
   */
  @Override public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarTitle = null;
    target.inputOrderNum = null;
    target.commit = null;
    target.hugeImage = null;
  }
}
