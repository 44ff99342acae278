package com.lanravo.apps.android.base.tools;

import java.lang.ref.WeakReference;

/**
 * A weak reference to an object, so a static list of them (such as the open product pages) does
 * not keep the objects alive. get() is null once the object is collected.
 */
public class WeakRef<T> extends WeakReference<T> {

    public WeakRef(T referent) {
        super(referent);
    }
}
