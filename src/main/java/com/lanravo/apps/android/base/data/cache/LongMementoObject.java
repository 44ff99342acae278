package com.lanravo.apps.android.base.data.cache;

import com.lanravo.apps.android.base.environment.module.Memento;

/**
 * A number kept under key in the memento table tname; 0 until set.
 */
public class LongMementoObject {
    private final Memento memento;
    private final String tname;
    private final String key;

    public LongMementoObject(Memento memento, String tname, String key) {
        this.memento = memento;
        this.tname = tname;
        this.key = key;
    }

    public long get() {
        return memento.getLong2(tname, key, 0L);
    }

    public void set(long value) {
        memento.putValue(tname, key, value);
    }
}
