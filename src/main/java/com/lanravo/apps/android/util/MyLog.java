package com.lanravo.apps.android.util;

import com.lanravo.apps.android.base.utils.LogUtils;

/**
 * The older screens' log, written to the app's log (LogUtils).
 */
public final class MyLog {

    public static void logException(Throwable throwable) {
        LogUtils.print(throwable);
    }
}
