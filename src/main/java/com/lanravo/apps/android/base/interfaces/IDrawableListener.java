/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.lanravo.apps.android.base.interfaces;

public interface IDrawableListener {
}
