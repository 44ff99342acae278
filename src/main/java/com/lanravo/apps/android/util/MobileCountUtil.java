package com.lanravo.apps.android.util;

import android.content.Context;

import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountModule;

import java.util.Map;

/**
 * Sends a count event made of plain parameters, through the app's MobileCountModule.
 */
public final class MobileCountUtil {

    public static void report(Context context, Map<String, String> params) {
        MobileCountModule module = MobileCountModule.getInstance();
        if (module != null) {
            module.report(new CommonMobileCountBody().setParams(params));
        }
    }
}
