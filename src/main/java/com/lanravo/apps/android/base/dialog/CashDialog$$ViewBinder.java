/*
 * Connects the seven view fields of a CashDialog to views from its layout by id, and clears them
 * again; bind must run after the dialog's layout is set, because every lookup is required.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class CashDialog$$ViewBinder<T extends CashDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which throws if the id is absent, then cast to the
   * field's declared type; the quoted field name only feeds the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_cash_cash, "field 'cashTxt'");
    target.cashTxt = finder.castView(view, R.id.dialog_cash_cash, "field 'cashTxt'");
    view = finder.findRequiredView(source, R.id.dialog_cash_totalCashBtn, "field 'totalCashBtn'");
    target.totalCashBtn = finder.castView(view, R.id.dialog_cash_totalCashBtn, "field 'totalCashBtn'");
    view = finder.findRequiredView(source, R.id.dialog_cash_name, "field 'nameTxt'");
    target.nameTxt = finder.castView(view, R.id.dialog_cash_name, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.dialog_cash_aliAccount, "field 'aliAccountTxt'");
    target.aliAccountTxt = finder.castView(view, R.id.dialog_cash_aliAccount, "field 'aliAccountTxt'");
    view = finder.findRequiredView(source, R.id.dialog_cash_cancelBtn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.dialog_cash_cancelBtn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.dialog_cash_confirmBtn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.dialog_cash_confirmBtn, "field 'confirmBtn'");
    view = finder.findRequiredView(source, R.id.dialog_cash_headPic, "field 'headPic'");
    target.headPic = finder.castView(view, R.id.dialog_cash_headPic, "field 'headPic'");
  }

  /**
   * Nulls every field that bind set, so the dialog stops holding its views; this list must stay in
   * step with bind.
   */
  @Override public void unbind(T target) {
    target.cashTxt = null;
    target.totalCashBtn = null;
    target.nameTxt = null;
    target.aliAccountTxt = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.headPic = null;
  }
}
