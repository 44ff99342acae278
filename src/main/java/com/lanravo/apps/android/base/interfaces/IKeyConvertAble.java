/*
 * JSON-convertible contract with an extra type parameter T; it adds no methods.
 */
package com.lanravo.apps.android.base.interfaces;

public interface IKeyConvertAble<T> extends IConvertAble {
}
