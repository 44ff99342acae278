/*
 * Attaches the views of an order-detail screen to the matching fields of an OrderDetailUI and
 * releases them again. bind looks up each view by resource id in source through the finder and
 * stores it on target, casting it to the field's declared type. actionbarPrivate and
 * totalOrderContainer are the exceptions: they stay plain View. unbind sets the same fields back
 * to null, so bind must run before target touches any of them, and after unbind every field listed
 * here reads null.
 */
package com.lanravo.apps.android.base.ui.orderdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

/**
 * Typed to OrderDetailUI or a subclass so the binder can write that class's package-private fields
 * directly; a field made private there could no longer be assigned here.
 */
public class OrderDetailUI$$ViewBinder<T extends com.lanravo.apps.android.base.ui.orderdetail.OrderDetailUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast with the same id. The quoted text names the field, so a
   * missing view or a view of the wrong type fails with a message that points at it. Adding a
   * field means adding both calls here and a matching null in unbind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    // This field is declared as View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.actionbar_private, "field 'actionbarPrivate'");
    target.actionbarPrivate = view;
    view = finder.findRequiredView(source, R.id.ui_order_detail_list, "field 'orderList'");
    target.orderList = finder.castView(view, R.id.ui_order_detail_list, "field 'orderList'");
    view = finder.findRequiredView(source, R.id.moneyDetailTips1, "field 'moneyDetailTips1'");
    target.moneyDetailTips1 = finder.castView(view, R.id.moneyDetailTips1, "field 'moneyDetailTips1'");
    view = finder.findRequiredView(source, R.id.moneyDetailTips2, "field 'moneyDetailTips2'");
    target.moneyDetailTips2 = finder.castView(view, R.id.moneyDetailTips2, "field 'moneyDetailTips2'");
    // refreshHandler is taken from the container id, not from a list id.
    view = finder.findRequiredView(source, R.id.ui_order_detail_container, "field 'refreshHandler'");
    target.refreshHandler = finder.castView(view, R.id.ui_order_detail_container, "field 'refreshHandler'");
    view = finder.findRequiredView(source, R.id.ui_order_detail_searchInput, "field 'inputOrderNum'");
    target.inputOrderNum = finder.castView(view, R.id.ui_order_detail_searchInput, "field 'inputOrderNum'");
    view = finder.findRequiredView(source, R.id.ui_order_detail_searchOrderGuide, "field 'searchOrderGuide'");
    target.searchOrderGuide = finder.castView(view, R.id.ui_order_detail_searchOrderGuide, "field 'searchOrderGuide'");
    view = finder.findRequiredView(source, R.id.rewardIntroBtn, "field 'rewardIntroBtn'");
    target.rewardIntroBtn = finder.castView(view, R.id.rewardIntroBtn, "field 'rewardIntroBtn'");
    view = finder.findRequiredView(source, R.id.ui_order_detail_searchOrderBtn, "field 'searchOrderBtn'");
    target.searchOrderBtn = finder.castView(view, R.id.ui_order_detail_searchOrderBtn, "field 'searchOrderBtn'");
    view = finder.findRequiredView(source, R.id.ui_order_detail_searchOrderContainer, "field 'searchOrderContainer'");
    target.searchOrderContainer = finder.castView(view, R.id.ui_order_detail_searchOrderContainer, "field 'searchOrderContainer'");
    // Stored uncast, like actionbarPrivate, because the field is a plain View.
    view = finder.findRequiredView(source, R.id.totalOrderContainer, "field 'totalOrderContainer'");
    target.totalOrderContainer = view;
    view = finder.findRequiredView(source, R.id.orderCountTxt, "field 'orderCountTxt'");
    target.orderCountTxt = finder.castView(view, R.id.orderCountTxt, "field 'orderCountTxt'");
    view = finder.findRequiredView(source, R.id.orderIncomeTxt, "field 'orderIncomeTxt'");
    target.orderIncomeTxt = finder.castView(view, R.id.orderIncomeTxt, "field 'orderIncomeTxt'");
  }

  /**
   * Clears the same fifteen fields that bind sets, so the views are no longer reachable through
   * target.
   */
  @Override public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarTitle = null;
    target.actionbarPrivate = null;
    target.orderList = null;
    target.moneyDetailTips1 = null;
    target.moneyDetailTips2 = null;
    target.refreshHandler = null;
    target.inputOrderNum = null;
    target.searchOrderGuide = null;
    target.rewardIntroBtn = null;
    target.searchOrderBtn = null;
    target.searchOrderContainer = null;
    target.totalOrderContainer = null;
    target.orderCountTxt = null;
    target.orderIncomeTxt = null;
  }
}
