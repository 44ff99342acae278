package com.lanravo.apps.android.util;

import android.content.Context;

import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountModule;

import java.util.Map;

import org.json.JSONException;

/**
 * Sends a count event made of plain parameters, through the app's MobileCountModule.
 */
public final class MobileCountUtil {

    /** Declares the JSONException its callers catch. */
    public static void report(Context context, Map<String, String> params) throws JSONException {
        MobileCountModule module = MobileCountModule.getInstance();
        if (module != null) {
            module.report(new CommonMobileCountBody().setParams(params));
        }
    }
}
