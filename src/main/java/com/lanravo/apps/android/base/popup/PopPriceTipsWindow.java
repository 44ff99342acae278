/*
 * PopupWindow subclass that adds no fields or behaviour of its own.
 */
package com.lanravo.apps.android.base.popup;

import android.widget.PopupWindow;

public class PopPriceTipsWindow extends PopupWindow {
}
