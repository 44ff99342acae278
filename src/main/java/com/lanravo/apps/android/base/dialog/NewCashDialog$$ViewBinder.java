/*
 * Copies views from the cash dialog's layout into the package-private fields of a NewCashDialog
 * and clears them again; ButterKnife.bind on the dialog drives bind, and unbind releases the same
 * nine fields.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class NewCashDialog$$ViewBinder<T extends NewCashDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up with findRequiredView, which throws when the layout lacks the id, and
   * castView then converts it to the field's declared type, so a layout change that drops or
   * retypes one of these ids fails here, when show() binds the dialog, rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_cash_cash, "field 'cashTxt'");
    target.cashTxt = finder.castView(view, R.id.dialog_cash_cash, "field 'cashTxt'");
    view = finder.findRequiredView(source, R.id.dialog_cash_totalCashBtn, "field 'totalCashBtn'");
    target.totalCashBtn = finder.castView(view, R.id.dialog_cash_totalCashBtn, "field 'totalCashBtn'");
    view = finder.findRequiredView(source, R.id.dialog_cash_totalTxt, "field 'totalTxt'");
    target.totalTxt = finder.castView(view, R.id.dialog_cash_totalTxt, "field 'totalTxt'");
    view = finder.findRequiredView(source, R.id.dialog_cash_name, "field 'nameTxt'");
    target.nameTxt = finder.castView(view, R.id.dialog_cash_name, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.dialog_cash_helpTxt, "field 'helpTxt'");
    target.helpTxt = finder.castView(view, R.id.dialog_cash_helpTxt, "field 'helpTxt'");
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
   * Sets each of the nine fields bound above back to null so the dialog stops referencing the
   * views; any field read after this is null.
   */
  @Override public void unbind(T target) {
    target.cashTxt = null;
    target.totalCashBtn = null;
    target.totalTxt = null;
    target.nameTxt = null;
    target.helpTxt = null;
    target.aliAccountTxt = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.headPic = null;
  }
}
