/*
 * Connects MyFriendViewHolder's fifteen view fields to views under a root, and clears all of them
 * on unbind. The first six must exist in every layout bound with it. The other nine are looked up
 * as optional, so a layout may leave them out.
 */
package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class MyFriendViewHolder$$ViewBinder<T extends MyFriendViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A missing id, or a view whose type does not fit the field, makes the lookup fail with an
        // error quoting the field description.
        target.awardHelp = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_myFriend_awardHelp, "field 'awardHelp'"), R.id.pager_me_myFriend_awardHelp, "field 'awardHelp'");
        target.leaderPic = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_myFriend_leaderPic, "field 'leaderPic'"), R.id.pager_me_myFriend_leaderPic, "field 'leaderPic'");
        target.grid = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_myFriend_grid, "field 'grid'"), R.id.pager_me_myFriend_grid, "field 'grid'");
        target.friendNum = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_myFriend_friendNum, "field 'friendNum'"), R.id.pager_me_myFriend_friendNum, "field 'friendNum'");
        // gridBtn skips castView because its field is declared as a plain View, so any view type
        // with this id fits.
        target.gridBtn = (View) finder.findRequiredView(source, R.id.pager_me_myFriend_gridBtn, "field 'gridBtn'");
        target.invite = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_myFriend_invite, "field 'invite'"), R.id.pager_me_myFriend_invite, "field 'invite'");
        // Optional lookups pass no description and leave the field null when the id is absent,
        // which is why MyFriendViewHolder null-checks these fields before using them. A view that
        // is present but of the wrong type still fails in castView.
        target.becomePartnerBtn = finder.castView((View) finder.findOptionalView(source, R.id.pager_me_myFriend_becomePartnerBtn, null), R.id.pager_me_myFriend_becomePartnerBtn, "field 'becomePartnerBtn'");
        target.rankHelpBtn = finder.castView((View) finder.findOptionalView(source, R.id.pager_me_myFriend_rankHelpBtn, null), R.id.pager_me_myFriend_rankHelpBtn, "field 'rankHelpBtn'");
        target.rankBtn = finder.castView((View) finder.findOptionalView(source, R.id.pager_me_myFriend_rankBtn, null), R.id.pager_me_myFriend_rankBtn, "field 'rankBtn'");
        target.rankOne = finder.castView((View) finder.findOptionalView(source, R.id.pager_me_myFriend_rankOne, null), R.id.pager_me_myFriend_rankOne, "field 'rankOne'");
        target.rankTwo = finder.castView((View) finder.findOptionalView(source, R.id.pager_me_myFriend_rankTwo, null), R.id.pager_me_myFriend_rankTwo, "field 'rankTwo'");
        target.rankThree = finder.castView((View) finder.findOptionalView(source, R.id.pager_me_myFriend_rankThree, null), R.id.pager_me_myFriend_rankThree, "field 'rankThree'");
        target.rankFour = finder.castView((View) finder.findOptionalView(source, R.id.pager_me_myFriend_rankFour, null), R.id.pager_me_myFriend_rankFour, "field 'rankFour'");
        target.rankFive = finder.castView((View) finder.findOptionalView(source, R.id.pager_me_myFriend_rankFive, null), R.id.pager_me_myFriend_rankFive, "field 'rankFive'");
        target.rankMore = finder.castView((View) finder.findOptionalView(source, R.id.pager_me_myFriend_rankMore, null), R.id.pager_me_myFriend_rankMore, "field 'rankMore'");
    }

    /**
     * Nulls every field that bind set, the optional ones included.
     */
    @Override
    public void unbind(T target) {
        target.awardHelp = null;
        target.leaderPic = null;
        target.grid = null;
        target.friendNum = null;
        target.gridBtn = null;
        target.invite = null;
        target.becomePartnerBtn = null;
        target.rankHelpBtn = null;
        target.rankBtn = null;
        target.rankOne = null;
        target.rankTwo = null;
        target.rankThree = null;
        target.rankFour = null;
        target.rankFive = null;
        target.rankMore = null;
    }
}
