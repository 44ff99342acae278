/*
 * Binds MessageDetailUI's three annotated fields to views by id for ButterKnife. bind looks up
 * each required view in source and casts it to the field's type. The quoted field name is used in
 * the error ButterKnife raises when an id is missing. unbind sets all three fields back to null so
 * the screen holds no view references after unbinding.
 */
package com.lanravo.apps.android.base.ui.messagedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class MessageDetailUI$$ViewBinder<T extends com.lanravo.apps.android.base.ui.messagedetail.MessageDetailUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.ui_message_detail_content, "field 'content'");
    target.content = finder.castView(view, R.id.ui_message_detail_content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarTitle = null;
    target.content = null;
  }
}
