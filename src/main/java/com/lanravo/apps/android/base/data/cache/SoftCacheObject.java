package com.lanravo.apps.android.base.data.cache;

import java.lang.ref.SoftReference;

/**
 * Content held softly: the garbage collector may drop it, and getData then loads it again. A
 * subclass says where the content comes from (load), how it is kept when set (onRestore) and what
 * evicting it clears (onEvict). The hooks take the content as an Object, so raw and typed
 * subclasses override the same methods.
 */
public abstract class SoftCacheObject<T> {

    private SoftReference<Object> reference;

    /** The content; loaded again when it was never loaded or has been collected. */
    @SuppressWarnings("unchecked")
    public synchronized T getData() {
        Object content = reference == null ? null : reference.get();
        if (content == null) {
            content = load();
            reference = content == null ? null : new SoftReference<>(content);
        }
        return (T) content;
    }

    /** Replaces the content and keeps it through onRestore. */
    public synchronized void setData(T content) {
        reference = content == null ? null : new SoftReference<Object>(content);
        if (content != null) {
            onRestore(content);
        }
    }

    /** Drops the content, after onEvict has cleared what it keeps. */
    public synchronized void evict() {
        Object content = getData();
        reference = null;
        if (content != null) {
            onEvict(content);
        }
    }

    protected abstract Object load();

    protected abstract void onRestore(Object content);

    protected abstract void onEvict(Object content);
}
