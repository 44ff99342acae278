package com.lanravo.apps.android.base.data.cache;

import com.lanravo.apps.android.base.environment.module.Memento;

/**
 * A flag kept under key in the memento table tname; false until set.
 */
public class BooleanMementoObject {
    private final Memento memento;
    private final String tname;
    private final String key;

    public BooleanMementoObject(Memento memento, String tname, String key) {
        this.memento = memento;
        this.tname = tname;
        this.key = key;
    }

    public boolean get() {
        return memento.getBoolean2(tname, key, false);
    }

    public void set(boolean value) {
        memento.putValue(tname, key, value);
    }
}
