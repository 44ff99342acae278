/*
 * Fills and clears the six view fields of an income row holder. bind looks up each view by
 * resource id in the given source and casts it to the field's type, and unbind drops those
 * references again. The holder's ButterKnife.bind call finds this class by its name, so the class
 * name and package must stay matched to IncomeDetailAdapter.IncomeItemHolder.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class IncomeDetailAdapter$IncomeItemHolder$$ViewBinder<T extends IncomeDetailAdapter.IncomeItemHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes a description of the target field, which ButterKnife puts into its
        // error when the id is missing from the inflated layout; the local view is reused for
        // every lookup.
        View view;
        view = finder.findRequiredView(source, R.id.view_income_detail_item_name, "field 'viewIncomeDetailItemName'");
        target.viewIncomeDetailItemName = finder.castView(view, R.id.view_income_detail_item_name, "field 'viewIncomeDetailItemName'");
        view = finder.findRequiredView(source, R.id.view_income_detail_item_helpBtn, "field 'viewIncomeDetailItemHelpBtn'");
        target.viewIncomeDetailItemHelpBtn = finder.castView(view, R.id.view_income_detail_item_helpBtn, "field 'viewIncomeDetailItemHelpBtn'");
        view = finder.findRequiredView(source, R.id.view_income_detail_item_goldIcon, "field 'viewIncomeDetailItemGoldIcon'");
        target.viewIncomeDetailItemGoldIcon = finder.castView(view, R.id.view_income_detail_item_goldIcon, "field 'viewIncomeDetailItemGoldIcon'");
        view = finder.findRequiredView(source, R.id.view_income_detail_item_value, "field 'viewIncomeDetailItemValue'");
        target.viewIncomeDetailItemValue = finder.castView(view, R.id.view_income_detail_item_value, "field 'viewIncomeDetailItemValue'");
        view = finder.findRequiredView(source, R.id.view_income_detail_item_tips, "field 'viewIncomeDetailItemTips'");
        target.viewIncomeDetailItemTips = finder.castView(view, R.id.view_income_detail_item_tips, "field 'viewIncomeDetailItemTips'");
        view = finder.findRequiredView(source, R.id.view_income_detail_item_date, "field 'viewIncomeDetailItemDate'");
        target.viewIncomeDetailItemDate = finder.castView(view, R.id.view_income_detail_item_date, "field 'viewIncomeDetailItemDate'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the holder stop referencing the row's views after unbinding, so
        // every field assigned in bind needs a matching line here.
        target.viewIncomeDetailItemName = null;
        target.viewIncomeDetailItemHelpBtn = null;
        target.viewIncomeDetailItemGoldIcon = null;
        target.viewIncomeDetailItemValue = null;
        target.viewIncomeDetailItemTips = null;
        target.viewIncomeDetailItemDate = null;
    }
}
