/*
 * Copies views from an inflated layout into a VideoPager's package-visible fields and clears them
 * again. bind looks up each required view by resource id through the ButterKnife Finder and casts
 * it to the field's declared type. unbind nulls every field that bind set, so the pager stops
 * holding view references.
 */
package com.lanravo.apps.android.pager;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class VideoPager$$ViewBinder<T extends VideoPager> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, so a layout lacking any of these ids cannot be bound.
        view = finder.findRequiredView(source, R.id.pager_brand_list, "field 'brandList'");
        target.brandList = finder.castView(view, R.id.pager_brand_list, "field 'brandList'");
        view = finder.findRequiredView(source, R.id.view_topBar_container, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.view_topBar_container, "field 'topBar'");
        view = finder.findRequiredView(source, R.id.view_topBar_service, "field 'paihang'");
        target.paihang = finder.castView(view, R.id.view_topBar_service, "field 'paihang'");
        view = finder.findRequiredView(source, R.id.view_topBar_searchBar, "field 'sousuo'");
        target.sousuo = finder.castView(view, R.id.view_topBar_searchBar, "field 'sousuo'");
        view = finder.findRequiredView(source, R.id.pager_brand_info_content, "field 'info_content'");
        target.info_content = finder.castView(view, R.id.pager_brand_info_content, "field 'info_content'");
        view = finder.findRequiredView(source, R.id.to_top, "field 'toTop'");
        target.toTop = finder.castView(view, R.id.to_top, "field 'toTop'");
        view = finder.findRequiredView(source, R.id.pager_brand_topHolder, "field 'pagerBrandTopHolder'");
        // The top holder field is a plain View, so it is stored without a cast.
        target.pagerBrandTopHolder = view;
    }

    @Override public void unbind(T target) {
        target.brandList = null;
        target.topBar = null;
        target.paihang = null;
        target.sousuo = null;
        target.info_content = null;
        target.toTop = null;
        target.pagerBrandTopHolder = null;
    }
}
