/*
 * Fills BigCashDialog's seven annotated view fields from its layout, and clears them again. For
 * each field, bind looks up the view by its id as a required view and then casts it to the field's
 * type. The quoted "field '...'" text names the field in the error raised when a view is missing
 * or has the wrong type. unbind sets the same seven fields back to null. This class is reached
 * through ButterKnife.bind(this) in BigCashDialog.initViews, after the layout has been set.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class BigCashDialog$$ViewBinder<T extends BigCashDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * All seven views are required, so a missing id stops binding with an error instead of leaving a
   * field null. The fields are package-private, which lets this class in the same package assign
   * them directly.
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
   * Clears the same seven fields that bind assigned, so the views are no longer referenced from
   * the dialog.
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
