/*
 * Confirm handler that dismisses the popup first, then calls its callback's onConfirm. callback
 * must be set before a click.
 */
package com.lanravo.apps.android.base.popup;

import android.view.View;

class PopOrderWindowConfirmListener implements View.OnClickListener {
    PopOrderWindow box;

    @Override
    public void onClick(View v) {
        box.dismiss();
        box.callback.onConfirm();
    }
}
