package com.lanravo.apps.android.util;

/**
 * An event on the EventBus (EbUtils): its type, and the value that comes with it.
 */
public class EventMsg {
    public final int type;
    public final Object data;

    public EventMsg(int type) {
        this(type, null);
    }

    public EventMsg(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
