/*
 * Serializable type with no fields, so instances differ only by identity.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewbean;

import java.io.Serializable;

public class SplitBean implements Serializable {
}
