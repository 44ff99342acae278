/*
 * Callback that receives a fetched value of type T through onFetched.
 */
package com.lanravo.apps.android.base.interfaces;

public interface IFetchListener<T> {
    void onFetched(T data);
}
