/*
 * Shows a full-width authorization prompt whose content image and close button each dismiss the
 * dialog and pass the tap to listeners given at construction. show() inflates the layout, binds
 * the views, installs the click and dismiss listeners, sets the animation and width, then shows
 * the dialog. A dismiss listener reports any other dismissal, including the one after a content
 * tap, to the close listener with a null view.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class PDDAuthDialog extends Dialog {
    @Bind(R.id.dialog_activity_content)
    RatioImageView content;
    @Bind(R.id.dialog_activity_close)
    ImageView close;

    /**
     * Required, because content taps call it without a null check.
     */
    private final View.OnClickListener contentClickListener;
    /**
     * May be null, as the two-argument constructor passes; every use checks for null first.
     */
    private final View.OnClickListener closeClickListener;

    public PDDAuthDialog(@NonNull Context context, View.OnClickListener contentClickListener) {
        this(context, contentClickListener, null);
    }

    public PDDAuthDialog(@NonNull Context context, View.OnClickListener contentClickListener, View.OnClickListener closeClickListener) {
        super(context, R.style.DialogStyle);
        this.contentClickListener = contentClickListener;
        this.closeClickListener = closeClickListener;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (null == window) {
            super.show();
            return;
        }

        setContentView(R.layout.dialog_pdd_auth);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                contentClickListener.onClick(v);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the dismiss listener first keeps the close listener from firing twice,
                // once with this view and once more with null.
                setOnDismissListener(null);
                dismiss();
                if (null != closeClickListener) {
                    closeClickListener.onClick(v);
                }
            }
        });

        // Fires on back-key dismissal and after a content tap, with null as the view. show()
        // installs it again each time, which undoes the close button's clearing.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != closeClickListener) {
                    closeClickListener.onClick(null);
                }
            }
        });

        window.setWindowAnimations(R.style.DialogAnimation);

        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        Point outSize = new Point();
        display.getSize(outSize);
        // The window takes the full display width with zero margins.
        layoutParams.width = outSize.x;
        layoutParams.horizontalMargin = 0;
        layoutParams.verticalMargin = 0;

        super.show();
    }
}
