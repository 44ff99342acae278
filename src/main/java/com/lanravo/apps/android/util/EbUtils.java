package com.lanravo.apps.android.util;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's EventBus: subscribers register with their @Subscribe methods, events go to all.
 */
public final class EbUtils {

    /** Registers subscriber once; a second call while registered does nothing. */
    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
