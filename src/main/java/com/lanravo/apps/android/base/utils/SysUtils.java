package com.lanravo.apps.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.http.NetWorkUtil;

import java.util.List;
import java.util.UUID;

/**
 * What the app asks of the device and the system: installed apps, network, ids, the status bar.
 */
public final class SysUtils {

    /** Search platform bits: 1 JD, 2 PDD, 4 Taobao. */
    private static final int SEARCH_JD = 1;
    private static final int SEARCH_PDD = 2;
    private static final int SEARCH_TAOBAO = 4;

    private static Context context() {
        return CustomApplication.getInstance();
    }

    public static boolean isAppInstalled(String packageName) {
        return isAppInstalled(context(), packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /** The installed package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(String packageName) {
        return getPackageInfo(context(), packageName);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The packages of the apps the user installed, comma separated (for error reports). */
    public static String getInstalledApps() {
        StringBuilder builder = new StringBuilder();
        List<PackageInfo> packages = context().getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (builder.length() != 0) builder.append(',');
            builder.append(info.packageName);
        }
        return builder.toString();
    }

    public static boolean isNetworkAvailable() {
        return NetWorkUtil.isNetworkAvailable(context());
    }

    /** The system's version name, as the requests send it. */
    public static String getVersionName() {
        return Build.VERSION.RELEASE;
    }

    /** A new random device id (32 hex digits), for a device that has none stored. */
    public static String generateDeviceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The uid kept in tb_settings, made once. */
    public static String getDefaultUid() {
        return Memento.getInstance().getUid();
    }

    /** The channel id of this build. */
    public static String getDefaultCid() {
        return Memento.getInstance().getCid();
    }

    /** The device and app, as a JSON object text sent with the start-up requests. */
    public static String getClientInfo() {
        JSONObject info = new JSONObject();
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdk", Build.VERSION.SDK_INT);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("appVersion", Constant.versionName);
        info.put("versionCode", Constant.versionCode);
        return info.toJSONString();
    }

    /** The platforms this build searches: Taobao, JD and PDD. */
    public static int getSearchFlags() {
        return SEARCH_JD | SEARCH_PDD | SEARCH_TAOBAO;
    }

    /** The status bar's height in pixels. */
    public static float getStatusBarHeight() {
        Context context = context();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimension(id);
        }
        return 25 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Lets the activity's content draw under a transparent status bar (from KitKat on); the
     * screen then pads its top by getStatusBarHeight.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Ends the app's process. */
    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
