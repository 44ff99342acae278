/*
 * Stand-in for Xiaomi's push client (not the real library): with no push service on this device,
 * it keeps the alias the app sets so that it can be read back.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
