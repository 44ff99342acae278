/*
 * Binds the views of HomePager's layout into its package-visible fields and clears them again.
 * bind looks up each view by id through the Finder as a required view and casts it to the field's
 * type, and unbind sets the same nine fields back to null. HomePager calls ButterKnife.bind in
 * createView and ButterKnife.unbind in onDestroy, and ButterKnife routes those calls to these two
 * methods.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class HomePager$$ViewBinder<T extends HomePager> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is used in the error raised when the view is missing or of the
        // wrong type.
        view = finder.findRequiredView(source, R.id.pager_main_home_indicator, "field 'pagerIndicator'");
        target.pagerIndicator = finder.castView(view, R.id.pager_main_home_indicator, "field 'pagerIndicator'");
        view = finder.findRequiredView(source, R.id.pager_main_home_viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.pager_main_home_viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.pager_main_home_handleView, "field 'handleView'");
        target.handleView = finder.castView(view, R.id.pager_main_home_handleView, "field 'handleView'");
        view = finder.findRequiredView(source, R.id.view_topBar_searchBarTips, "field 'topBarSearchBarTips'");
        target.topBarSearchBarTips = finder.castView(view, R.id.view_topBar_searchBarTips, "field 'topBarSearchBarTips'");
        view = finder.findRequiredView(source, R.id.pager_main_home_topImg, "field 'topImg'");
        target.topImg = finder.castView(view, R.id.pager_main_home_topImg, "field 'topImg'");
        view = finder.findRequiredView(source, R.id.view_topBar_searchBar, "field 'topBarSearchBar'");
        target.topBarSearchBar = finder.castView(view, R.id.view_topBar_searchBar, "field 'topBarSearchBar'");
        view = finder.findRequiredView(source, R.id.view_topBar_service, "field 'topBarService'");
        target.topBarService = finder.castView(view, R.id.view_topBar_service, "field 'topBarService'");
        view = finder.findRequiredView(source, R.id.pager_main_home_topBarContainer, "field 'topBarContainer'");
        // topBarContainer is a plain View field, so no cast is needed.
        target.topBarContainer = view;
        view = finder.findRequiredView(source, R.id.pager_main_home_more, "field 'more'");
        target.more = finder.castView(view, R.id.pager_main_home_more, "field 'more'");
    }

    /**
     * Drops every view reference so the pager no longer holds views after unbinding.
     */
    @Override public void unbind(T target) {
        target.pagerIndicator = null;
        target.viewPager = null;
        target.handleView = null;
        target.topBarSearchBarTips = null;
        target.topImg = null;
        target.topBarSearchBar = null;
        target.topBarService = null;
        target.topBarContainer = null;
        target.more = null;
    }
}
