/*
 * Stand-in for JD Kepler (not the real SDK): opens JD pages and keeps the JD authorization. A page
 * is handed to the system as a VIEW intent carrying the attached parameters, which the JD app (or
 * a browser) answers; no purchase is made here. Every page opened is recorded in OPENED. The
 * authorization is only kept in memory.
 */
package com.kepler.jd.login;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeplerApiManager {
    /** The URLs of the pages opened, with their parameters, oldest first. */
    public static final List<String> OPENED = new CopyOnWriteArrayList<>();

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    private boolean authorized;

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /** Opens url in the JD app when one answers it, telling action how it went. */
    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        if (action != null) {
            action.onStatus(OpenAppAction.OpenAppAction_start);
        }
        boolean opened = open(context, url, parameter);
        if (action != null) {
            action.onStatus(opened ? OpenAppAction.OpenAppAction_result_APP : OpenAppAction.OpenAppAction_result_NoJDAPP);
        }
    }

    /** Opens url as a web page. */
    public void openJDUrlWebViewPage(String url, KeplerAttachParameter parameter) {
        // The app initialises no SDK: the running application opens it.
        open(ActivityThread.currentApplication(), url, parameter);
    }

    public void login(Activity activity, LoginListener listener) {
        authorized = true;
        if (listener != null) {
            listener.authSuccess("kepler-token");
        }
    }

    public void cancelAuth(Context context) {
        authorized = false;
    }

    public boolean isKeplerLogined() {
        return authorized;
    }

    private static boolean open(Context context, String url, KeplerAttachParameter parameter) {
        if (context == null || url == null || url.length() == 0) {
            return false;
        }
        String query = parameter == null ? "" : parameter.toQuery();
        if (query.length() != 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        OPENED.add(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
