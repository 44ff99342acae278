/*
 * Binds and unbinds the nine view fields of ShareRepoAdapter.ViewHolder from an inflated row. bind
 * looks each view up by its resource id through ButterKnife's Finder and casts it to the field's
 * declared type. unbind sets all nine fields back to null, so the holder no longer refers to the
 * row's views until bind runs again.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.AutoHeightGridView;

public class ShareRepoAdapter$ViewHolder$$ViewBinder<T extends com.lanravo.apps.android.base.ui.sharerepo.ShareRepoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView needs the view to exist in the row layout. The quoted string names the
        // field for the error ButterKnife reports when it is missing.
        view = finder.findRequiredView(source, R.id.item_share_repo_headPic, "field 'headPic'");
        target.headPic = finder.castView(view, R.id.item_share_repo_headPic, "field 'headPic'");
        view = finder.findRequiredView(source, R.id.item_share_repo_title, "field 'title'");
        target.title = finder.castView(view, R.id.item_share_repo_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.item_share_repo_time, "field 'time'");
        target.time = finder.castView(view, R.id.item_share_repo_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.item_share_repo_shareBtn, "field 'shareBtn'");
        // shareBtn and singleContainer are declared as plain View, so they are assigned without a
        // cast.
        target.shareBtn = view;
        view = finder.findRequiredView(source, R.id.item_share_repo_content, "field 'content'");
        target.content = finder.castView(view, R.id.item_share_repo_content, "field 'content'");
        view = finder.findRequiredView(source, R.id.item_share_repo_more, "field 'more'");
        target.more = finder.castView(view, R.id.item_share_repo_more, "field 'more'");
        view = finder.findRequiredView(source, R.id.item_share_repo_picGrid, "field 'grid'");
        target.grid = finder.castView(view, R.id.item_share_repo_picGrid, "field 'grid'");
        view = finder.findRequiredView(source, R.id.item_share_repo_picSingleContainer, "field 'singleContainer'");
        target.singleContainer = view;
        view = finder.findRequiredView(source, R.id.item_share_repo_picSingle, "field 'single'");
        target.single = finder.castView(view, R.id.item_share_repo_picSingle, "field 'single'");
    }

    @Override
    public void unbind(T target) {
        target.headPic = null;
        target.title = null;
        target.time = null;
        target.shareBtn = null;
        target.content = null;
        target.more = null;
        target.grid = null;
        target.singleContainer = null;
        target.single = null;
    }
}
