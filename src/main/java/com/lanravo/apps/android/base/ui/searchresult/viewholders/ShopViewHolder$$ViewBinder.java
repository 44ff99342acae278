/*
 * Finds the shop picture view by its id in the row view and stores it on ShopViewHolder, whose
 * click listener and image load need it; unbind clears the field.
 */
package com.lanravo.apps.android.base.ui.searchresult.viewholders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class ShopViewHolder$$ViewBinder<T extends ShopViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_flagship_shopPic, "field 'shopPic'");
        target.shopPic = finder.castView(view, R.id.view_flagship_shopPic, "field 'shopPic'");
    }

    @Override public void unbind(T target) {
        target.shopPic = null;
    }
}
