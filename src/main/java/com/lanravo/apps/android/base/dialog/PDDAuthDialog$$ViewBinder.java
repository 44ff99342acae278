/*
 * Attaches the dialog's content image and close button to its fields by view id, and clears both
 * fields on unbind. findRequiredView fails when an id is missing from the inflated layout, so the
 * layout must contain both views.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class PDDAuthDialog$$ViewBinder<T extends PDDAuthDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_activity_content, "field 'content'");
    target.content = finder.castView(view, R.id.dialog_activity_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.dialog_activity_close, "field 'close'");
    target.close = finder.castView(view, R.id.dialog_activity_close, "field 'close'");
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.close = null;
  }
}
