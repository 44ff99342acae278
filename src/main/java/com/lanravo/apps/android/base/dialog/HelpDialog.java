/*
 * Shows a help text from two string resources, setting the layout and texts in show() so each call
 * re-reads the resources.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;

/**
 * Explains one thing on a screen: a title and a text, both string resources, and a button that
 * closes it.
 */
public class HelpDialog extends Dialog {

    /**
     * String resource ids, resolved by setText when show() runs, not at construction.
     */
    private final int titleRes;
    private final int contentRes;

    public HelpDialog(@NonNull Context context, @StringRes int titleRes, @StringRes int contentRes) {
        super(context, R.style.DialogStyle);
        this.titleRes = titleRes;
        this.contentRes = contentRes;
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_help);
        ((TextView) findViewById(R.id.dialog_help_title)).setText(titleRes);
        ((TextView) findViewById(R.id.dialog_help_content)).setText(contentRes);
        findViewById(R.id.dialog_help_confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss rather than cancel, so an OnCancelListener does not run from this
                // button.
                dismiss();
            }
        });
        super.show();
    }
}
