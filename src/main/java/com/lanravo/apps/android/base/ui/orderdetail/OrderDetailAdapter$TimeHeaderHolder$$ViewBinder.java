/*
 * Connects the ten view fields of OrderDetailAdapter.TimeHeaderHolder to views inside a header
 * layout, following ButterKnife's ViewBinder contract. The holder's constructor calls
 * ButterKnife.bind(this, view), which reaches bind here with the row view as source. For each
 * field, bind looks the view up by id with findRequiredView and casts it to the field's type with
 * castView. The constructor then attaches click listeners to the two help buttons, so bind has to
 * finish first or those fields are still null. unbind clears the same ten fields.
 */
package com.lanravo.apps.android.base.ui.orderdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

/**
 * The fields written here are package-private in the holder, and this class assigns them directly,
 * so a private field could not be set from here.
 */
public class OrderDetailAdapter$TimeHeaderHolder$$ViewBinder<T extends OrderDetailAdapter.TimeHeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One local view is reused for each lookup. The quoted field name is only the description
        // that findRequiredView and castView put into the error when the id is missing or the view
        // has the wrong type.
        view = finder.findRequiredView(source, R.id.view_friend_order_header_date, "field 'viewFriendOrderHeaderDate'");
        target.viewFriendOrderHeaderDate = finder.castView(view, R.id.view_friend_order_header_date, "field 'viewFriendOrderHeaderDate'");
        view = finder.findRequiredView(source, R.id.view_friend_order_header_contribution_tips, "field 'viewFriendOrderHeaderContributionTips'");
        target.viewFriendOrderHeaderContributionTips = finder.castView(view, R.id.view_friend_order_header_contribution_tips, "field 'viewFriendOrderHeaderContributionTips'");
        view = finder.findRequiredView(source, R.id.view_friend_order_header_contribution, "field 'viewFriendOrderHeaderContribution'");
        target.viewFriendOrderHeaderContribution = finder.castView(view, R.id.view_friend_order_header_contribution, "field 'viewFriendOrderHeaderContribution'");
        view = finder.findRequiredView(source, R.id.view_friend_order_header_contributionContainer, "field 'viewFriendOrderHeaderContributionContainer'");
        target.viewFriendOrderHeaderContributionContainer = finder.castView(view, R.id.view_friend_order_header_contributionContainer, "field 'viewFriendOrderHeaderContributionContainer'");
        view = finder.findRequiredView(source, R.id.view_income_detail_header_leaderAwardValue, "field 'viewIncomeDetailHeaderLeaderAwardValue'");
        target.viewIncomeDetailHeaderLeaderAwardValue = finder.castView(view, R.id.view_income_detail_header_leaderAwardValue, "field 'viewIncomeDetailHeaderLeaderAwardValue'");
        // The help button bound here and the goodReturn help button bound below are the two views
        // the holder constructor gives click listeners to right after binding.
        view = finder.findRequiredView(source, R.id.view_income_detail_header_leaderAwardHelpBtn, "field 'viewIncomeDetailHeaderLeaderAwardHelpBtn'");
        target.viewIncomeDetailHeaderLeaderAwardHelpBtn = finder.castView(view, R.id.view_income_detail_header_leaderAwardHelpBtn, "field 'viewIncomeDetailHeaderLeaderAwardHelpBtn'");
        view = finder.findRequiredView(source, R.id.view_friend_order_header_leaderAwardContainer, "field 'viewFriendOrderHeaderLeaderAwardContainer'");
        target.viewFriendOrderHeaderLeaderAwardContainer = finder.castView(view, R.id.view_friend_order_header_leaderAwardContainer, "field 'viewFriendOrderHeaderLeaderAwardContainer'");
        view = finder.findRequiredView(source, R.id.view_income_detail_header_goodReturnValue, "field 'viewIncomeDetailHeaderGoodReturnValue'");
        target.viewIncomeDetailHeaderGoodReturnValue = finder.castView(view, R.id.view_income_detail_header_goodReturnValue, "field 'viewIncomeDetailHeaderGoodReturnValue'");
        view = finder.findRequiredView(source, R.id.view_income_detail_header_goodReturnHelpBtn, "field 'viewIncomeDetailHeaderGoodReturnHelpBtn'");
        target.viewIncomeDetailHeaderGoodReturnHelpBtn = finder.castView(view, R.id.view_income_detail_header_goodReturnHelpBtn, "field 'viewIncomeDetailHeaderGoodReturnHelpBtn'");
        view = finder.findRequiredView(source, R.id.view_friend_order_header_goodReturnContainer, "field 'viewFriendOrderHeaderGoodReturnContainer'");
        target.viewFriendOrderHeaderGoodReturnContainer = finder.castView(view, R.id.view_friend_order_header_goodReturnContainer, "field 'viewFriendOrderHeaderGoodReturnContainer'");
    }

    /**
     * Sets every field that bind assigned back to null, in the same order, so a new field must be
     * added to both methods.
     */
    @Override public void unbind(T target) {
        target.viewFriendOrderHeaderDate = null;
        target.viewFriendOrderHeaderContributionTips = null;
        target.viewFriendOrderHeaderContribution = null;
        target.viewFriendOrderHeaderContributionContainer = null;
        target.viewIncomeDetailHeaderLeaderAwardValue = null;
        target.viewIncomeDetailHeaderLeaderAwardHelpBtn = null;
        target.viewFriendOrderHeaderLeaderAwardContainer = null;
        target.viewIncomeDetailHeaderGoodReturnValue = null;
        target.viewIncomeDetailHeaderGoodReturnHelpBtn = null;
        target.viewFriendOrderHeaderGoodReturnContainer = null;
    }
}
