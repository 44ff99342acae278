/*
 * Close button handler that closes the box first, then notifies the listener through onDismiss.
 */
package com.lanravo.apps.android.base.popup;

import android.view.View;

class ClipTipsBoxDismissListener implements View.OnClickListener {
    ClipTipsBox box;
    ClipTipsBox.OnCheckListener listener;

    @Override
    public void onClick(View v) {
        box.dismiss();
        listener.onDismiss();
    }
}
