/*
 * Factory for objects that can be read from and written to JSON strings.
 */
package com.lanravo.apps.android.base.interfaces;

public interface ConvertObjectFactory<T extends IConvertAble> extends GeneratorFactory<T> {
}
