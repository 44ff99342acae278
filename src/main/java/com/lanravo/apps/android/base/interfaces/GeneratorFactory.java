/*
 * Single-method factory that supplies a value of type T through create.
 */
package com.lanravo.apps.android.base.interfaces;

public interface GeneratorFactory<T> {
    T create();
}
