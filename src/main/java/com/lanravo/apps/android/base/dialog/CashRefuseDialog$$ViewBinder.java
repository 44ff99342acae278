/*
 * Binds CashRefuseDialog's headPic and confirmBtn to their layout ids with ButterKnife, failing if
 * either view is missing or of the wrong type, and clears both in unbind.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class CashRefuseDialog$$ViewBinder<T extends com.lanravo.apps.android.base.dialog.CashRefuseDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_cash_headPic, "field 'headPic'");
    target.headPic = finder.castView(view, R.id.dialog_cash_headPic, "field 'headPic'");
    view = finder.findRequiredView(source, R.id.dialog_cash_confirmBtn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.dialog_cash_confirmBtn, "field 'confirmBtn'");
  }

  @Override
  public void unbind(T target) {
    // Setting both fields to null drops the dialog's references to its views.
    target.headPic = null;
    target.confirmBtn = null;
  }
}
