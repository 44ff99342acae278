/*
 * JSONAble whose two type parameters are the same type T.
 */
package com.lanravo.apps.android.base.interfaces;

public interface SingleJSONAble<T> extends JSONAble<T, T> {
}
