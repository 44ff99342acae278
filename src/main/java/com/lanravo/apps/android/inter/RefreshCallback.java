/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.lanravo.apps.android.inter;

public interface RefreshCallback {
}
