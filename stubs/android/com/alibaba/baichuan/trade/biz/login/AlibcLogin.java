/*
 * Stand-in for Alibaba Baichuan's Taobao sign-in (AlibcLogin, served by no registry). There is
 * no Taobao here: showLogin signs in the Taobao account that the app's server (the host setting,
 * Constant.baseUrl) answers at /taobao/login, and keeps its session in memory until logout.
 */
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.environment.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Session session = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** The signed-in account's session; its fields are null while no one is signed in. */
    public Session getSession() {
        return session;
    }

    public boolean isLogin() {
        return session.userid != null;
    }

    /** Signs in the server's Taobao account for this app; the callback runs on the main thread. */
    public void showLogin(final AlibcLoginCallback callback) {
        Request request = new Request.Builder().url(Constant.baseUrl + "/taobao/login").get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, 10003, "network error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject account = response.isSuccessful() ? JSONObject.parseObject(response.body().string()) : null;
                    if (account == null || account.getString("userid") == null) {
                        deliver(callback, false, 10004, "login refused: " + response.code());
                        return;
                    }
                    Session signedIn = new Session();
                    signedIn.userid = account.getString("userid");
                    signedIn.nick = account.getString("nick");
                    signedIn.avatarUrl = account.getString("avatarUrl");
                    signedIn.openId = account.getString("openId");
                    signedIn.openSid = account.getString("openSid");
                    signedIn.topAccessToken = account.getString("topAccessToken");
                    signedIn.topAuthCode = account.getString("topAuthCode");
                    signedIn.topExpireTime = account.getString("topExpireTime");
                    session = signedIn;
                    deliver(callback, true, 0, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Drops the session; the callback runs on the main thread. */
    public void logout(final AlibcLoginCallback callback) {
        session = new Session();
        deliver(callback, true, 0, null);
    }

    private void deliver(final AlibcLoginCallback callback, final boolean success, final int code, final String message) {
        final Session current = session;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(0, current.userid, current.nick);
                } else {
                    callback.onFailure(code, message);
                }
            }
        });
    }
}
