package com.lanravo.apps.android.base.utils;

import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.request.MobileCountRequest;

import java.util.Map;

/**
 * Parameters every count request carries, whoever sends it.
 */
public final class RequestUtils {

    /**
     * Puts the install's uid and channel, the device id, the app's version and the platform into
     * the request; the caller's own parameters go in after these and win on a clash.
     */
    public static void fillCommonParams(MobileCountRequest request, Memento memento) {
        Map<String, String> params = request.parameters;
        params.put("uid", memento.getUid());
        String cid = memento.getCid();
        if (cid != null) params.put("cid", cid);
        if (Constant.deviceId != null) params.put("deviceId", Constant.deviceId);
        params.put("versionCode", String.valueOf(Constant.versionCode));
        params.put("platform", "android");
        params.put("time", String.valueOf(System.currentTimeMillis()));
    }
}
