/*
 * Binds and clears the two TextView fields of SearchResultViewHolder through ButterKnife's Finder:
 * bind looks up each required view by id and casts it, and unbind nulls both.
 */
package com.lanravo.apps.android.base.ui.taoaward.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class SearchResultViewHolder$$ViewBinder<T extends SearchResultViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent from source, and the quoted field name is
        // what its error reports.
        target.searchContent = finder.castView((View) finder.findRequiredView(source, R.id.view_tao_award_search_result_searchContent, "field 'searchContent'"), R.id.view_tao_award_search_result_searchContent, "field 'searchContent'");
        target.searchCount = finder.castView((View) finder.findRequiredView(source, R.id.view_tao_award_search_result_searchCount, "field 'searchCount'"), R.id.view_tao_award_search_result_searchCount, "field 'searchCount'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the views after unbinding.
        target.searchContent = null;
        target.searchCount = null;
    }
}
