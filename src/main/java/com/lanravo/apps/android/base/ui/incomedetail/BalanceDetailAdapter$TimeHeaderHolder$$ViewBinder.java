/*
 * Fills a TimeHeaderHolder's eight view fields from the header row layout and clears them again in
 * unbind. The fields are the date label plus the value, container and help-button views of the
 * income, cash and debit sections. TimeHeaderHolder's constructor calls ButterKnife.bind, which
 * runs bind before the constructor hooks the debit help button to its listener, so that field is
 * non-null by then. BalanceDetailAdapter writes only the date label afterwards; the other fields
 * are bound but the adapter never fills them.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class BalanceDetailAdapter$TimeHeaderHolder$$ViewBinder<T extends BalanceDetailAdapter.TimeHeaderHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every ID is required, so the header layout must define all eight, even the ones the adapter
   * never fills. A missing ID, or a view whose class does not match the field (LinearLayout for
   * the containers, ImageView for the help button), stops binding with an exception that names the
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_income_detail_header_date, "field 'viewIncomeDetailHeaderDate'");
    target.viewIncomeDetailHeaderDate = finder.castView(view, R.id.view_income_detail_header_date, "field 'viewIncomeDetailHeaderDate'");
    view = finder.findRequiredView(source, R.id.view_income_detail_header_incomeValue, "field 'viewIncomeDetailHeaderIncomeValue'");
    target.viewIncomeDetailHeaderIncomeValue = finder.castView(view, R.id.view_income_detail_header_incomeValue, "field 'viewIncomeDetailHeaderIncomeValue'");
    view = finder.findRequiredView(source, R.id.view_income_detail_header_incomeContainer, "field 'viewIncomeDetailHeaderIncomeContainer'");
    target.viewIncomeDetailHeaderIncomeContainer = finder.castView(view, R.id.view_income_detail_header_incomeContainer, "field 'viewIncomeDetailHeaderIncomeContainer'");
    view = finder.findRequiredView(source, R.id.view_income_detail_header_cashValue, "field 'viewIncomeDetailHeaderCashValue'");
    target.viewIncomeDetailHeaderCashValue = finder.castView(view, R.id.view_income_detail_header_cashValue, "field 'viewIncomeDetailHeaderCashValue'");
    view = finder.findRequiredView(source, R.id.view_income_detail_header_cashContainer, "field 'viewIncomeDetailHeaderCashContainer'");
    target.viewIncomeDetailHeaderCashContainer = finder.castView(view, R.id.view_income_detail_header_cashContainer, "field 'viewIncomeDetailHeaderCashContainer'");
    view = finder.findRequiredView(source, R.id.view_income_detail_header_debitValue, "field 'viewIncomeDetailHeaderDebitValue'");
    target.viewIncomeDetailHeaderDebitValue = finder.castView(view, R.id.view_income_detail_header_debitValue, "field 'viewIncomeDetailHeaderDebitValue'");
    view = finder.findRequiredView(source, R.id.view_income_detail_header_debitHelpBtn, "field 'viewIncomeDetailHeaderDebitHelpBtn'");
    target.viewIncomeDetailHeaderDebitHelpBtn = finder.castView(view, R.id.view_income_detail_header_debitHelpBtn, "field 'viewIncomeDetailHeaderDebitHelpBtn'");
    view = finder.findRequiredView(source, R.id.view_income_detail_header_debitContainer, "field 'viewIncomeDetailHeaderDebitContainer'");
    target.viewIncomeDetailHeaderDebitContainer = finder.castView(view, R.id.view_income_detail_header_debitContainer, "field 'viewIncomeDetailHeaderDebitContainer'");
  }

  /**
   * Nulls all eight references in the same order as bind; nothing may read them after this.
   */
  @Override public void unbind(T target) {
    target.viewIncomeDetailHeaderDate = null;
    target.viewIncomeDetailHeaderIncomeValue = null;
    target.viewIncomeDetailHeaderIncomeContainer = null;
    target.viewIncomeDetailHeaderCashValue = null;
    target.viewIncomeDetailHeaderCashContainer = null;
    target.viewIncomeDetailHeaderDebitValue = null;
    target.viewIncomeDetailHeaderDebitHelpBtn = null;
    target.viewIncomeDetailHeaderDebitContainer = null;
  }
}
