/*
 * Connects TopBarViewHolder's five view fields to views under a root, and clears them on unbind.
 * All five are required, so a missing id, or a view whose type does not fit its field, makes bind
 * fail with an error naming that field.
 */
package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class TopBarViewHolder$$ViewBinder<T extends TopBarViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.container = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_topBarContainer, "field 'container'"), R.id.pager_me_topBarContainer, "field 'container'");
        target.headPic = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_topBar_info_headPic, "field 'headPic'"), R.id.pager_me_topBar_info_headPic, "field 'headPic'");
        target.nickName = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_topBar_info_nickName, "field 'nickName'"), R.id.pager_me_topBar_info_nickName, "field 'nickName'");
        target.infoContainer = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_topBar_infoContainer, "field 'infoContainer'"), R.id.pager_me_topBar_infoContainer, "field 'infoContainer'");
        target.goldMall = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_topBar_goldMall, "field 'goldMall'"), R.id.pager_me_topBar_goldMall, "field 'goldMall'");
    }

    /**
     * Releases the holder's references to the bound layout; the holder's setters need a new bind
     * after this.
     */
    @Override
    public void unbind(T target) {
        target.container = null;
        target.headPic = null;
        target.nickName = null;
        target.infoContainer = null;
        target.goldMall = null;
    }
}
