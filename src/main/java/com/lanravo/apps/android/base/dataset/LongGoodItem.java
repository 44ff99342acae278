/*
 * Declares an empty class that holds no fields and no methods.
 */
package com.lanravo.apps.android.base.dataset;

public class LongGoodItem {
}
