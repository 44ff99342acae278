/*
 * Looks up the word container by id in the row view and stores it on the holder, where bindData
 * fills it; unbind clears the reference.
 */
package com.lanravo.apps.android.base.ui.searchresult.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class AssociationWordViewHolder$$ViewBinder<T extends AssociationWordViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with a message naming field 'container' if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.view_brand_association_word_container, "field 'container'");
        target.container = finder.castView(view, R.id.view_brand_association_word_container, "field 'container'");
    }

    @Override public void unbind(T target) {
        target.container = null;
    }
}
