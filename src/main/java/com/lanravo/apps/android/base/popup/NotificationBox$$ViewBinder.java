/*
 * ButterKnife binder for NotificationBox. It assigns the text and root view fields and sends
 * clicks on the root and cancel views to the box's onClick through ButterKnife's debouncing
 * listener. unbind nulls only the fields; the click listeners stay attached.
 */
package com.lanravo.apps.android.base.popup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanravo.apps.android.R;

public class NotificationBox$$ViewBinder<T extends com.lanravo.apps.android.base.popup.NotificationBox> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.popup_notification_text, "field 'formatText'");
        target.formatText = finder.castView(view, R.id.popup_notification_text, "field 'formatText'");
        // The description names both the field and the method, so a missing view reports both
        // uses.
        view = finder.findRequiredView(source, R.id.popup_notification_rootView, "field 'rootView' and method 'onClick'");
        target.rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The cancel view gets a click handler but no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.popup_notification_cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.formatText = null;
        target.rootView = null;
    }
}
