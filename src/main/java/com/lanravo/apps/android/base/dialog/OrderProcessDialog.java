/*
 * Shows a notice with a title and content, using the same steps as the order-not-found dialog: a
 * plain show when there is no window, otherwise inflating the layout, filling the two text views,
 * wiring a dismissing button and sizing the window.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanravo.apps.android.R;

public class OrderProcessDialog extends Dialog {

    protected OrderProcessDialog() {
        super(null);
    }

    /**
     * Read into the title and content text views on every show(), so the texts reflect these
     * values at show time.
     */
    private String title;
    private String content;

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            super.show();
        } else {
            setContentView(R.layout.dialog_order_process);
            ((TextView) findViewById(R.id.titleTxt)).setText(title);
            ((TextView) findViewById(R.id.contentTxt)).setText(content);
            findViewById(R.id.dialog_order_process_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attr = window.getAttributes();
            Point outSize = new Point();
            d.getSize(outSize);
            attr.width = outSize.x;
            attr.horizontalMargin = 0.0F;
            attr.verticalMargin = 0.0F;
            // The window spans the display width, and the container found by
            // R.id.dialog_order_not_found_container gets two thirds of it with integer division,
            // so 1080 gives 720.
            View container = findViewById(R.id.dialog_order_not_found_container);
            ViewGroup.LayoutParams pa = container.getLayoutParams();
            pa.width = attr.width * 2 / 3;
            container.setLayoutParams(pa);
            super.show();
        }
    }
}
