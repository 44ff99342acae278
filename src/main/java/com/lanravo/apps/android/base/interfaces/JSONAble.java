/*
 * Generic marker interface with two type parameters and no methods.
 */
package com.lanravo.apps.android.base.interfaces;

public interface JSONAble<T, E> {
}
