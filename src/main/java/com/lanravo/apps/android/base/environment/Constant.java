package com.lanravo.apps.android.base.environment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.lanravo.apps.android.utils.SPManager;

/**
 * The app's version, device and server constants. The hosts come from the one host setting
 * (SPManager.getHost); init runs first thing in CustomApplication.onCreate.
 */
public class Constant {

    /**
     * 1 and 2 are the two release environments; the network check switches between them when
     * the server cannot be reached. Both stand for the host of the setting.
     */
    public static int environment = 1;

    public static String baseUrl;
    public static String gsfUrl;
    public static String SERVER_URL;

    public static int versionCode;
    public static int VERSION_CODE;
    public static String versionName;
    public static String versionCodeText;
    public static long firstInstallTime;
    public static String deviceId;

    private static String host;
    private static String weChatRedirectHost;

    public static void init(Context context) {
        host = SPManager.getHost(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
            firstInstallTime = info.firstInstallTime;
        } catch (Exception e) {
            versionName = "";
        }
        VERSION_CODE = versionCode;
        versionCodeText = String.valueOf(versionCode);
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        applyEnvironment();
    }

    /**
     * Sets the hosts of the current environment and rebuilds the endpoint URLs from them.
     */
    public static void applyEnvironment() {
        baseUrl = host;
        gsfUrl = host + "/gsf/";
        SERVER_URL = baseUrl;
        Http.resetUrls();
    }

    public static void setWeChatRedirectHost(String redirectHost) {
        weChatRedirectHost = redirectHost;
    }
}
