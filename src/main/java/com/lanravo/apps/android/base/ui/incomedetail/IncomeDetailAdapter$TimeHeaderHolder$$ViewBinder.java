/*
 * Fills and clears the eight view fields of a month header holder: the date label, the income,
 * cash and debit values with their containers, and the debit help button. bind finds each view by
 * id in the source and casts it to the field type, and unbind sets every field back to null. The
 * holder reaches this class through ButterKnife.bind by its Outer$Inner$$ViewBinder name, so
 * renaming either side breaks binding.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class IncomeDetailAdapter$TimeHeaderHolder$$ViewBinder<T extends IncomeDetailAdapter.TimeHeaderHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when an id is absent, so every
        // listed id must exist in the header layout; castView then converts to the declared field
        // type, and a widget of the wrong type fails there.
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
        // The debit help button is the only header view that gets a click listener, which the
        // holder sets right after this bind returns.
        target.viewIncomeDetailHeaderDebitHelpBtn = finder.castView(view, R.id.view_income_detail_header_debitHelpBtn, "field 'viewIncomeDetailHeaderDebitHelpBtn'");
        view = finder.findRequiredView(source, R.id.view_income_detail_header_debitContainer, "field 'viewIncomeDetailHeaderDebitContainer'");
        target.viewIncomeDetailHeaderDebitContainer = finder.castView(view, R.id.view_income_detail_header_debitContainer, "field 'viewIncomeDetailHeaderDebitContainer'");
    }

    @Override
    public void unbind(T target) {
        // Clearing follows the same order as bind, so both lists can be checked side by side when
        // a field is added or removed.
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
