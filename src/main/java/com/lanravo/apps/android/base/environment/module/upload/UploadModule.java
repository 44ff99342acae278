package com.lanravo.apps.android.base.environment.module.upload;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.utils.SysUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Tells the server which of the apps it asks about are installed, for the logged-in user, at most
 * once a day (DataModule keeps the time of the last upload): start() fetches the packages to look
 * for (Http.userAppsListUrl), checks each one and sends the installed ones (Http.userAppsSetUrl)
 * on the thread pool. clear() drops the round in flight, so its answer is not recorded.
 */
public class UploadModule extends IModule {

    private static final long INTERVAL = 24 * 60 * 60 * 1000L;

    private static UploadModule instance;

    /** Counts rounds; a round whose number is no longer current stops and records nothing. */
    private int round;
    private boolean running;

    public static synchronized UploadModule getInstance() {
        if (instance == null) {
            instance = new UploadModule(CustomApplication.getInstance());
        }
        return instance;
    }

    public UploadModule(Context context) {
        super(context);
    }

    public void start() {
        final UserEntity user = UserModule.getCurrentUser();
        if (user == null || !user.isLoggedIn()) {
            return;
        }
        long last = DataModule.getInstance().getLastUploadAppTime().get();
        if (System.currentTimeMillis() - last < INTERVAL) {
            return;
        }
        final int current;
        synchronized (lock) {
            if (running) {
                return;
            }
            running = true;
            current = ++round;
        }
        CustomApplication.getInstance().getThreadPoolModule().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(current, user.getUid());
                } catch (Exception e) {
                    LogUtils.log("UploadModule : " + e);
                } finally {
                    synchronized (lock) {
                        if (current == round) {
                            running = false;
                        }
                    }
                }
            }
        });
    }

    public void clear() {
        synchronized (lock) {
            round++;
            running = false;
        }
    }

    private boolean isCurrent(int current) {
        synchronized (lock) {
            return current == round;
        }
    }

    private void upload(int current, String uid) throws Exception {
        HttpModule httpModule = HttpModule.getInstance();
        JSONArray packages;
        Response listResponse = httpModule.executeBackup(new Request.Builder()
                .url(Http.userAppsListUrl + "&uid=" + uid).get().build());
        try {
            JSONObject list = JSONObject.parseObject(listResponse.body().string());
            if (list == null || list.getIntValue("status") != 0 || (packages = list.getJSONArray("d")) == null) {
                return;
            }
        } finally {
            listResponse.close();
        }

        JSONArray installed = new JSONArray();
        for (int i = 0; i < packages.size(); i++) {
            String packageName = packages.getString(i);
            if (SysUtils.isAppInstalled(context, packageName)) {
                installed.add(packageName);
            }
        }
        if (!isCurrent(current)) {
            return;
        }

        JSONObject body = new JSONObject();
        body.put("uid", uid);
        body.put("deviceType", 1);
        body.put("apps", installed);
        Response setResponse = httpModule.executeBackup(new Request.Builder()
                .url(Http.userAppsSetUrl)
                .post(RequestBody.create(Http.ContentType.jsonType, body.toJSONString()))
                .build());
        try {
            JSONObject answer = JSONObject.parseObject(setResponse.body().string());
            if (answer != null && answer.getIntValue("status") == 0 && isCurrent(current)) {
                DataModule.getInstance().getLastUploadAppTime().set(System.currentTimeMillis());
            }
        } finally {
            setResponse.close();
        }
    }
}
