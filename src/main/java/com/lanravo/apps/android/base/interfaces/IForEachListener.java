/*
 * Generic marker interface, typed by T, with no methods.
 */
package com.lanravo.apps.android.base.interfaces;

public interface IForEachListener<T> {
}
