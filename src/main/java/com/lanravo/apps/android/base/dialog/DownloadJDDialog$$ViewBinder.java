/*
 * Attaches DownloadJDDialog's confirm and close views from its layout, and releases them on
 * unbind.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class DownloadJDDialog$$ViewBinder<T extends DownloadJDDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // confirmBtn is a plain View, so it is assigned without the cast step used for close.
        target.confirmBtn = (View) finder.findRequiredView(
                source, R.id.confirmBtn, "field 'confirmBtn'");
        target.close = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.dialog_activity_close, "field 'close'"), R.id.dialog_activity_close,
                "field 'close'");
    }

    @Override public void unbind(T target) {
        target.confirmBtn = null;
        target.close = null;
    }
}
