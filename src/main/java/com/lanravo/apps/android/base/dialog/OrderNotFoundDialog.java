/*
 * Shows the order-not-found notice; show() falls back to a plain Dialog.show() when there is no
 * window, and otherwise inflates the layout, makes its button dismiss the dialog and sizes the
 * window before showing.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanravo.apps.android.R;

public class OrderNotFoundDialog extends Dialog {

    protected OrderNotFoundDialog() {
        super(null);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            super.show();
        } else {
            setContentView(R.layout.dialog_order_not_found);
            findViewById(R.id.dialog_order_not_found_btn).setOnClickListener(new View.OnClickListener() {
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
            View container = findViewById(R.id.dialog_order_not_found_container);
            ViewGroup.LayoutParams pa = container.getLayoutParams();
            // The window spans the display width and the inner container takes two thirds of it,
            // using integer division: 1080 gives 720, and 1000 gives 666.
            pa.width = attr.width * 2 / 3;
            container.setLayoutParams(pa);
            super.show();
        }
    }
}
