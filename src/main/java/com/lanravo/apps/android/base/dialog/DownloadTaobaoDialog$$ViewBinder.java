/*
 * Attaches DownloadTaobaoDialog's content image and close icon from its layout, and releases both
 * on unbind.
 */
package com.lanravo.apps.android.base.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class DownloadTaobaoDialog$$ViewBinder<T extends DownloadTaobaoDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Both lookups are required. The quoted field description appears in ButterKnife's error
        // if a view is missing or is not of the cast type.
        target.content = (RatioImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.dialog_activity_content, "field 'content'"), R.id.dialog_activity_content,
                "field 'content'");
        target.close = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.dialog_activity_close, "field 'close'"), R.id.dialog_activity_close,
                "field 'close'");
    }

    /**
     * Clearing both fields lets the dialog release its views after unbinding.
     */
    @Override public void unbind(T target) {
        target.content = null;
        target.close = null;
    }
}
