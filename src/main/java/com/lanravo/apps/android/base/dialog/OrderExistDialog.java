/*
 * Shows a fixed notice from the dialog_order_exists layout whose single button dismisses it;
 * show() inflates the layout and wires the button each time before displaying.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.view.View;

import com.lanravo.apps.android.R;

public class OrderExistDialog extends Dialog {

    @Override
    public void show() {
        setContentView(R.layout.dialog_order_exists);
        findViewById(R.id.dialog_order_exists_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.show();
    }

    protected OrderExistDialog() {
        super(null);
    }

}
