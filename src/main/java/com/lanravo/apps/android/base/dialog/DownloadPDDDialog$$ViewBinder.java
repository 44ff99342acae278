package com.lanravo.apps.android.base.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

/**
 * Copies views from the inflated layout into the dialog's fields.
 */
public class DownloadPDDDialog$$ViewBinder<T extends com.lanravo.apps.android.base.dialog.DownloadPDDDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout lacks this id, so both views are required.
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn'");
    target.confirmBtn = view;
    view = finder.findRequiredView(source, R.id.dialog_activity_close, "field 'close'");
    target.close = finder.castView(view, R.id.dialog_activity_close, "field 'close'");
  }

  @Override
  public void unbind(T target) {
    // Clears both references so the views are not held after unbinding.
    target.confirmBtn = null;
    target.close = null;
  }
}
