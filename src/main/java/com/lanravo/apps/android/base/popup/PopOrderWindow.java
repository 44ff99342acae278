/*
 * Popup whose callback receives onConfirm from the confirm click listener.
 */
package com.lanravo.apps.android.base.popup;

import android.widget.PopupWindow;

public class PopOrderWindow extends PopupWindow {

    Callback callback;

    public interface Callback {
        void onConfirm();
    }
}
