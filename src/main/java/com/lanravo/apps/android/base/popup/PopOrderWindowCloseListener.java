/*
 * Close button handler that only dismisses the order popup.
 */
package com.lanravo.apps.android.base.popup;

import android.view.View;

class PopOrderWindowCloseListener implements View.OnClickListener {
    PopOrderWindow box;

    @Override
    public void onClick(View v) {
        box.dismiss();
    }
}
