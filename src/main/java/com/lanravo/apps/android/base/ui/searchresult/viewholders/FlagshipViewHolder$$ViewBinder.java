/*
 * Finds the four flagship row views (icon, name, button and picture) by id in the row view and
 * assigns them to the holder's fields, which the holder's constructor and bindData then use.
 * unbind nulls all four so the holder no longer references the views.
 */
package com.lanravo.apps.android.base.ui.searchresult.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class FlagshipViewHolder$$ViewBinder<T extends FlagshipViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with a message naming the field if the layout lacks its id, so a
        // missing view is caught at bind time.
        view = finder.findRequiredView(source, R.id.view_flagship_shopIcon, "field 'shopIcon'");
        target.shopIcon = finder.castView(view, R.id.view_flagship_shopIcon, "field 'shopIcon'");
        view = finder.findRequiredView(source, R.id.view_flagship_shopName, "field 'shopName'");
        target.shopName = finder.castView(view, R.id.view_flagship_shopName, "field 'shopName'");
        view = finder.findRequiredView(source, R.id.view_flagship_shopBtn, "field 'shopBtn'");
        target.shopBtn = finder.castView(view, R.id.view_flagship_shopBtn, "field 'shopBtn'");
        view = finder.findRequiredView(source, R.id.view_flagship_shopPic, "field 'shopPic'");
        target.shopPic = finder.castView(view, R.id.view_flagship_shopPic, "field 'shopPic'");
    }

    @Override public void unbind(T target) {
        target.shopIcon = null;
        target.shopName = null;
        target.shopBtn = null;
        target.shopPic = null;
    }
}
