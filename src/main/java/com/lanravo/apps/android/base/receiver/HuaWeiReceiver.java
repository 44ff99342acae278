/*
 * Receives Huawei push callbacks; only the token callback adds behaviour, forwarding a changed
 * token to StateRecord and logging it, while every other override just delegates to PushReceiver.
 */
package com.lanravo.apps.android.base.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.utils.LogUtils;

public class HuaWeiReceiver extends PushReceiver {

    /**
     * Last token seen by this receiver instance; null until the first onToken call.
     */
    private String token;

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        // The token is forwarded under key gs_1 only when none is cached yet or it differs from
        // the cached one, so a repeat of the same token is not sent again; the cache is updated
        // either way below.
        if (this.token == null || TextUtils.isEmpty(this.token) || !this.token.equals(token)) {
           StateRecord.b("gs_1", token);
        }
        this.token = token;
        LogUtils.debug("获取华为推送的Token : " + token);
    }

    @Override
    public void onPushState(Context context, boolean b) {
        super.onPushState(context, b);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        return super.onPushMsg(context, bytes, bundle);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String msgId) {
        super.onPushMsg(context, msg, msgId);
    }
}
