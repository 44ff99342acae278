/*
 * Fills the six view fields of an AwardDetailUI from its layout by id and clears them again on
 * unbind. findRequiredView fails when an id is missing from the source, and castView converts the
 * found view to the field's declared type. A layout that drops one of these ids, or changes its
 * view type, therefore breaks binding when the screen is created.
 */
package com.lanravo.apps.android.base.ui.awarddetail;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class AwardDetailUI$$ViewBinder<T extends AwardDetailUI> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup and cast uses the same id and field description, so a failure names the
        // field it was binding.
        target.actionbarBack = finder.castView((View) finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'"), R.id.actionbar_back, "field 'actionbarBack'");
        target.actionbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'"), R.id.actionbar_title, "field 'actionbarTitle'");
        target.orderList = finder.castView((View) finder.findRequiredView(source, R.id.ui_friend_order_list, "field 'orderList'"), R.id.ui_friend_order_list, "field 'orderList'");
        target.refreshHandler = finder.castView((View) finder.findRequiredView(source, R.id.ui_friend_order_container, "field 'refreshHandler'"), R.id.ui_friend_order_container, "field 'refreshHandler'");
        target.searchOrderBtn = finder.castView((View) finder.findRequiredView(source, R.id.ui_friend_order_searchOrderBtn, "field 'searchOrderBtn'"), R.id.ui_friend_order_searchOrderBtn, "field 'searchOrderBtn'");
        target.searchOrderContainer = finder.castView((View) finder.findRequiredView(source, R.id.ui_friend_order_searchOrderContainer, "field 'searchOrderContainer'"), R.id.ui_friend_order_searchOrderContainer, "field 'searchOrderContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields means the target holds no references to its views after unbind.
        target.actionbarBack = null;
        target.actionbarTitle = null;
        target.orderList = null;
        target.refreshHandler = null;
        target.searchOrderBtn = null;
        target.searchOrderContainer = null;
    }
}
