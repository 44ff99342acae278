/*
 * ButterKnife binder that finds the content text and close image of a ClipTipsBox in the given
 * source and assigns them to its fields. unbind sets both fields back to null.
 */
package com.lanravo.apps.android.base.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class ClipTipsBox$$ViewBinder<T extends com.lanravo.apps.android.base.popup.ClipTipsBox> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails and names the quoted field when the id is missing from the
        // layout. castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.popup_clip_tips_content, "field 'clipTipsContent'");
        target.clipTipsContent = finder.castView(view, R.id.popup_clip_tips_content, "field 'clipTipsContent'");
        view = finder.findRequiredView(source, R.id.popup_clip_tips_close, "field 'clipTipsClose'");
        target.clipTipsClose = finder.castView(view, R.id.popup_clip_tips_close, "field 'clipTipsClose'");
    }

    @Override
    public void unbind(T target) {
        target.clipTipsContent = null;
        target.clipTipsClose = null;
    }
}
