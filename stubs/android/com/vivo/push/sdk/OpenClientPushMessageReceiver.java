/*
 * Stand-in for Vivo push's message receiver (not the real library): there is no Vivo push service
 * on this device. What that service would hand the app arrives as an ACTION broadcast to the
 * receiver the manifest declares for it, and goes to the callback the app overrides by its
 * EXTRA_COMMAND:
 *   COMMAND_NOTIFICATION_CLICKED  extra EXTRA_CONTENT (the notification's content)  onNotificationMessageClicked
 *   COMMAND_REG_ID                extra EXTRA_REG_ID                                 onReceiveRegId
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String COMMAND_REG_ID = "reg_id";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_REG_ID = "reg_id";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (COMMAND_NOTIFICATION_CLICKED.equals(command)) {
            UPSNotificationMessage message = new UPSNotificationMessage();
            message.setContent(intent.getStringExtra(EXTRA_CONTENT));
            onNotificationMessageClicked(context, message);
        } else if (COMMAND_REG_ID.equals(command)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
