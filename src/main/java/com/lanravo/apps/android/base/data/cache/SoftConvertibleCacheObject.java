package com.lanravo.apps.android.base.data.cache;

/**
 * A soft cache whose content T is kept in storage in another form S (for example numbers kept as
 * a JSON array text); the subclass converts between the two in its load and onRestore.
 */
public abstract class SoftConvertibleCacheObject<T, S> extends SoftCacheObject<T> {
}
