/*
 * Assigns BalanceDetailUI's annotated fields from the inflated layout, wires its three type
 * buttons to onTypeClick, and clears the fields again on unbind. bind must run after the content
 * layout is set. Each lookup goes through findRequiredView, which fails with the given field
 * description when the id is absent. castView fails with the same description when the view does
 * not match the field's type.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

public class BalanceDetailUI$$ViewBinder<T extends BalanceDetailUI> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.actionbarBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'"), R.id.actionbar_back, "field 'actionbarBack'");
        target.actionbarTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'"), R.id.actionbar_title, "field 'actionbarTitle'");
        // One local is reused for all three type buttons. Each button is stored on its field and
        // gets a ButterKnife debouncing listener, which ignores a click arriving right after
        // another. All three buttons end in the same onTypeClick, which tells them apart by the
        // view passed in.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ui_balance_detail_type_all, "field 'typeAll' and method 'onTypeClick'");
        target.typeAll = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTypeClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ui_balance_detail_type_order, "field 'typeOrder' and method 'onTypeClick'");
        target.typeOrder = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTypeClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ui_balance_detail_type_pullNew, "field 'typePullNew' and method 'onTypeClick'");
        target.typePullNew = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTypeClick(v);
            }
        });
        target.detailList = (RecyclerRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.ui_balance_detail_list, "field 'detailList'"), R.id.ui_balance_detail_list, "field 'detailList'");
        target.detailContainer = (RefreshHandlerView) finder.castView((View) finder.findRequiredView(source, R.id.ui_balance_detail_container, "field 'detailContainer'"), R.id.ui_balance_detail_container, "field 'detailContainer'");
    }

    /**
     * Only the fields are nulled here. The click listeners set in bind stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.actionbarBack = null;
        target.actionbarTitle = null;
        target.typeAll = null;
        target.typeOrder = null;
        target.typePullNew = null;
        target.detailList = null;
        target.detailContainer = null;
    }
}
