/*
 * Connects the six view fields of an AwardDetailItemHolder to the children of its row layout, and
 * later releases them. bind looks up each id in the source view through the finder and casts the
 * result to the field's type. unbind sets the same six fields back to null, so the holder stops
 * referring to the row's views.
 */
package com.lanravo.apps.android.base.ui.awarddetail;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class AwardDetailAdapter$AwardDetailItemHolder$$ViewBinder<T extends AwardDetailAdapter.AwardDetailItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup passes the field name as its description. The finder uses that description in
    // its error if the id is not in the layout, and binding stops at that field.
    view = finder.findRequiredView(source, R.id.view_friend_order_item_name, "field 'viewFriendOrderItemName'");
    target.viewFriendOrderItemName = finder.castView(view, R.id.view_friend_order_item_name, "field 'viewFriendOrderItemName'");
    view = finder.findRequiredView(source, R.id.view_friend_order_item_value, "field 'viewFriendOrderItemValue'");
    target.viewFriendOrderItemValue = finder.castView(view, R.id.view_friend_order_item_value, "field 'viewFriendOrderItemValue'");
    view = finder.findRequiredView(source, R.id.view_friend_order_item_foundTag, "field 'viewFriendOrderItemFoundTag'");
    // The found-tag field is declared as a plain View, so the looked-up view is assigned without a
    // cast.
    target.viewFriendOrderItemFoundTag = view;
    view = finder.findRequiredView(source, R.id.view_friend_order_item_date, "field 'viewFriendOrderItemDate'");
    target.viewFriendOrderItemDate = finder.castView(view, R.id.view_friend_order_item_date, "field 'viewFriendOrderItemDate'");
    view = finder.findRequiredView(source, R.id.view_friend_order_item_type, "field 'viewFriendOrderItemType'");
    target.viewFriendOrderItemType = finder.castView(view, R.id.view_friend_order_item_type, "field 'viewFriendOrderItemType'");
    view = finder.findRequiredView(source, R.id.view_friend_order_item_status, "field 'viewFriendOrderItemStatus'");
    target.viewFriendOrderItemStatus = finder.castView(view, R.id.view_friend_order_item_status, "field 'viewFriendOrderItemStatus'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields that bind assigns. A field added to one method needs a matching
    // entry in the other.
    target.viewFriendOrderItemName = null;
    target.viewFriendOrderItemValue = null;
    target.viewFriendOrderItemFoundTag = null;
    target.viewFriendOrderItemDate = null;
    target.viewFriendOrderItemType = null;
    target.viewFriendOrderItemStatus = null;
  }
}
