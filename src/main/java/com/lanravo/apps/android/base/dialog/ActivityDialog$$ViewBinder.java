/*
 * Looks up the four ActivityDialog views by id in the given source and assigns them to the
 * dialog's package-visible fields; unbind clears the same four fields.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class ActivityDialog$$ViewBinder<T extends ActivityDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is missing, so the layout
    // must define all four ids.
    view = finder.findRequiredView(source, R.id.dialog_activity_container, "field 'container'");
    target.container = finder.castView(view, R.id.dialog_activity_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.dialog_activity_handler, "field 'handler'");
    target.handler = finder.castView(view, R.id.dialog_activity_handler, "field 'handler'");
    view = finder.findRequiredView(source, R.id.dialog_activity_img, "field 'activityImg'");
    target.activityImg = finder.castView(view, R.id.dialog_activity_img, "field 'activityImg'");
    view = finder.findRequiredView(source, R.id.dialog_activity_close, "field 'closeBtn'");
    target.closeBtn = finder.castView(view, R.id.dialog_activity_close, "field 'closeBtn'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the dialog's references to its views.
    target.container = null;
    target.handler = null;
    target.activityImg = null;
    target.closeBtn = null;
  }
}
