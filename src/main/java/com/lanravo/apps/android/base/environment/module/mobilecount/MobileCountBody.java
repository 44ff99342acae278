package com.lanravo.apps.android.base.environment.module.mobilecount;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One count event: the parameters MobileCountModule.report sends, as string pairs. Every setter
 * returns the body itself, typed as the subclass, so calls chain. Bodies travel in Bundles and
 * intents, so they are Serializable.
 */
public abstract class MobileCountBody<T extends MobileCountBody<T>> implements Serializable {

    private static final long serialVersionUID = 1L;

    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public T put(String key, String value) {
        params.put(key, value);
        return self();
    }

    /**
     * Adds the other body's parameters that this body does not hold yet; its own stay as they are.
     */
    public T merge(MobileCountBody<?> other) {
        for (Map.Entry<String, String> entry : other.params.entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return self();
    }

    /**
     * The parameters as they stand, in the order they were first set.
     */
    public Map<String, String> getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    /**
     * A value as it is sent: null stays null, anything else its string form.
     */
    protected static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
