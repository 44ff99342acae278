package com.lanravo.apps.android.util;

import android.app.Activity;

import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

/**
 * JD through the Kepler SDK: the user's JD authorization, and JD pages opened as a web page or in
 * the JD app.
 */
public final class KeplerUtils {

    public static boolean isAuthorized() {
        return KeplerApiManager.getWebViewService().isKeplerLogined();
    }

    /** Asks the user to authorize JD; onAuthorized runs (on any thread) once they have. */
    public static void authorize(Activity activity, final Runnable onAuthorized) {
        KeplerApiManager.getWebViewService().login(activity, new LoginListener() {
            @Override
            public void authSuccess(Object token) {
                if (onAuthorized != null) onAuthorized.run();
            }

            @Override
            public void authFailed(int code) {
            }
        });
    }

    public static void cancelAuthorization(Activity activity) {
        KeplerApiManager.getWebViewService().cancelAuth(activity);
    }

    /** Opens url as a JD web page; parameter (may be null) rides along. */
    public static void openWebPage(Activity activity, String url, KeplerAttachParameter parameter) {
        KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, parameter);
    }

    /** Opens url in the JD app when one is there; parameter (may be null) rides along. */
    public static void openNativePage(Activity activity, String url, KeplerAttachParameter parameter) {
        KeplerApiManager.getWebViewService().openAppWebViewPage(activity, url, parameter, null);
    }
}
