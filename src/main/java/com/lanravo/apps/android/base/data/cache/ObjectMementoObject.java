package com.lanravo.apps.android.base.data.cache;

import android.text.TextUtils;

import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

/**
 * An object kept as its JSON text (IConvertAble) under key in the memento table tname. The first
 * get fills the default object from what is stored; without anything stored the default is the
 * value. With auto save on, update stores the new value at once; otherwise save does.
 */
public class ObjectMementoObject<T extends IConvertAble> {
    private final Memento memento;
    private final String tname;
    private final String key;
    private T value;
    private boolean loaded;
    private boolean autoSave;

    public ObjectMementoObject(Memento memento, String tname, String key, T defaultValue) {
        this.memento = memento;
        this.tname = tname;
        this.key = key;
        this.value = defaultValue;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public synchronized T get() {
        if (!loaded) {
            loaded = true;
            String stored = memento.getString2(tname, key, null);
            if (!TextUtils.isEmpty(stored) && value != null) {
                value.parseJSON(stored);
            }
        }
        return value;
    }

    /** Replaces the value; it is stored at once when auto save is on. */
    public synchronized void update(T newValue) {
        value = newValue;
        loaded = true;
        if (autoSave) {
            save();
        }
    }

    public synchronized void save() {
        if (value == null) {
            memento.removeKey(tname, key);
        } else {
            memento.putValue(tname, key, value.toJSONStr());
        }
    }
}
