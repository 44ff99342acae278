package com.lanravo.apps.android.base.data.cache;

import com.lanravo.apps.android.base.environment.module.Memento;

/**
 * A text kept under key in the memento table tname; null until set, and set to null it is removed.
 */
public class StringMementoObject {
    private final Memento memento;
    private final String tname;
    private final String key;

    public StringMementoObject(Memento memento, String tname, String key) {
        this.memento = memento;
        this.tname = tname;
        this.key = key;
    }

    public String get() {
        return memento.getString2(tname, key, null);
    }

    public void set(String value) {
        if (value == null) {
            memento.removeKey(tname, key);
        } else {
            memento.putValue(tname, key, value);
        }
    }
}
