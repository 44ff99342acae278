/*
 * Copy button handler that closes the box first, then passes its copyText to the listener.
 */
package com.lanravo.apps.android.base.popup;

import android.view.View;

class ClipTipsBoxCopyListener implements View.OnClickListener {
    ClipTipsBox box;
    ClipTipsBox.OnCheckListener listener;

    @Override
    public void onClick(View v) {
        box.dismiss();
        listener.onCopy(box.copyText);
    }
}
