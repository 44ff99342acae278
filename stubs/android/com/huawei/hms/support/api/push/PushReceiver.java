/*
 * Stand-in for Huawei's push receiver (not the real library): there is no Huawei push service on
 * this device. What that service would hand the app arrives as a broadcast to the receiver the
 * manifest declares for these actions, and goes to the callback the app overrides:
 *   ACTION_TOKEN       extra EXTRA_TOKEN (the device's push token)        onToken
 *   ACTION_MESSAGE     extra EXTRA_MESSAGE (bytes), the rest as a bundle  onPushMsg
 *   ACTION_PUSH_STATE  extra EXTRA_PUSH_STATE (boolean)                   onPushState
 *   ACTION_CLICK       the notification's extras                          onEvent(NOTIFICATION_OPENED)
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";

    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MESSAGE = "msg_data";
    public static final String EXTRA_MESSAGE_ID = "msg_id";
    public static final String EXTRA_PUSH_STATE = "push_state";

    /** What happened to a notification the service showed. */
    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_TOKEN.equals(action)) {
            Object token = extras.get(EXTRA_TOKEN);
            if (token instanceof byte[]) {
                token = new String((byte[]) token, StandardCharsets.UTF_8);
            }
            if (token != null) {
                onToken(context, token.toString());
            }
        } else if (ACTION_MESSAGE.equals(action)) {
            byte[] message = extras.getByteArray(EXTRA_MESSAGE);
            if (message == null) {
                String text = extras.getString(EXTRA_MESSAGE);
                message = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            }
            if (!onPushMsg(context, message, extras)) {
                onPushMsg(context, message, extras.getString(EXTRA_MESSAGE_ID));
            }
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean(EXTRA_PUSH_STATE));
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token) {
    }

    public void onPushState(Context context, boolean connected) {
    }

    /** Returns whether the message was handled; if not, it goes on to onPushMsg(msg, msgId). */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String msgId) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
