/*
 * Shows a full-width prompt whose content image acts as the confirm target and whose close icon
 * closes it. Taps are reported to listeners passed at construction. show() inflates and binds the
 * views, then installs a dismiss listener that calls closeListener with a null view, so a
 * dismissal from a back press reaches it too. The close icon clears that listener before
 * dismissing, so closeListener runs once, with the tapped view.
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

public class DownloadTaobaoDialog extends Dialog {

    @Bind(R.id.dialog_activity_content)
    RatioImageView content;
    @Bind(R.id.dialog_activity_close)
    ImageView close;
    /**
     * The confirm listener is invoked without a check and must be supplied. The close listener is
     * optional and is null when the two-argument constructor is used.
     */
    private final View.OnClickListener confirmListener;
    private final View.OnClickListener closeListener;

    public DownloadTaobaoDialog(@NonNull Context context, View.OnClickListener confirmListener) {
        this(context, confirmListener, null);
    }

    public DownloadTaobaoDialog(@NonNull Context context, View.OnClickListener confirmListener, View.OnClickListener closeListener) {
        super(context, R.style.DialogStyle);
        this.confirmListener = confirmListener;
        this.closeListener = closeListener;
    }

    @Override
    public void show() {
        // If getWindow() returns null, only the base show runs, with no layout, listeners or
        // sizing.
        Window window = getWindow();
        if(window == null) {
            super.show();
            return;
        }
        setContentView(R.layout.dialog_download_taobao);
        ButterKnife.bind(this);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also fires the dismiss listener below, so a non-null
                // closeListener gets a null-view call in addition to confirmListener.
                dismiss();
                confirmListener.onClick(v);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the dismiss listener first stops closeListener from being called a
                // second time with null.
                setOnDismissListener(null);
                dismiss();
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        // Reinstalled on each show(), because a previous close tap set it to null.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closeListener != null) {
                    closeListener.onClick(null);
                }
            }
        });
        window.setWindowAnimations(R.style.DialogAnimation);
        final Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();
        Point size = new Point();
        display.getSize(size);
        // The window takes the full display width with cleared margins before the dialog is shown.
        wl.width = size.x;
        wl.horizontalMargin = 0f;
        wl.verticalMargin = 0f;
        super.show();
    }
}
