/*
 * Wires AppFuncViewHolder's six view fields to views under a root for ButterKnife, and clears them
 * again on unbind. bind looks up each id in source and casts it to the field's type. unbind nulls
 * the same six fields, so the holder keeps no references to the old layout.
 */
package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class AppFuncViewHolder$$ViewBinder<T extends AppFuncViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error quoting the field description when the id is
        // absent, and castView fails the same way when the view's type does not fit the field.
        // Every one of these six ids must therefore exist in the bound layout.
        target.collection = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_appFunc_collection, "field 'collection'"), R.id.pager_me_appFunc_collection, "field 'collection'");
        target.history = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_appFunc_history, "field 'history'"), R.id.pager_me_appFunc_history, "field 'history'");
        target.estimateValue = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_appFunc_estimateValue, "field 'estimateValue'"), R.id.pager_me_appFunc_estimateValue, "field 'estimateValue'");
        target.estimate = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_appFunc_estimate, "field 'estimate'"), R.id.pager_me_appFunc_estimate, "field 'estimate'");
        target.orderCount = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_appFunc_orderCount, "field 'orderCount'"), R.id.pager_me_appFunc_orderCount, "field 'orderCount'");
        target.myOrder = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_appFunc_myOrder, "field 'myOrder'"), R.id.pager_me_appFunc_myOrder, "field 'myOrder'");
    }

    @Override
    public void unbind(T target) {
        target.collection = null;
        target.history = null;
        target.estimateValue = null;
        target.estimate = null;
        target.orderCount = null;
        target.myOrder = null;
    }
}
