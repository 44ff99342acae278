package com.lanravo.apps.android;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.ali.auth.third.core.model.Session;
import com.virtualightning.stateframework.state.MainLoopCall;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.UploadAliInfoRequest;
import com.lanravo.apps.android.util.EbUtils;
import com.lanravo.apps.android.util.EventMsg;

import java.io.File;

/**
 * What the classes of the earlier version still ask of their application object and the app has
 * nowhere else: the Taobao sign-in whose outcome goes to the screen that asked for it, and the
 * directory of the app's own data files.
 */
public class AppMain {

    /**
     * Signs in to Taobao. The outcome is posted as the global state "gs_14" (Boolean), which the
     * authorization dialogs observe.
     */
    public static void aliLogin(Context context) {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int result, String userId, String nick) {
                StateRecord.b("gs_14", true);
            }

            @Override
            public void onFailure(int code, String message) {
                StateRecord.b("gs_14", false);
            }
        });
    }

    /**
     * Authorizes the user's Taobao account: signs in to Taobao and hands the session to the server
     * for the current user, as the authorization dialog does. Success is announced as EventMsg 5,
     * which the settings screen shows; a failure is toasted.
     */
    public static void authorizeTaobao(final Activity activity) {
        final Context context = activity.getApplicationContext();
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int result, String userId, String nick) {
                UploadAliInfoRequest request = new UploadAliInfoRequest() {
                    @Override
                    protected void onSuccess(Object data) {
                        EbUtils.post(new EventMsg(5));
                    }

                    @Override
                    protected void onError(final String message) {
                        toast(context, message);
                    }
                };
                Session session = AlibcLogin.getInstance().getSession();
                request.userId = UserModule.getCurrentUser().getUid();
                request.nick = session.nick;
                request.avatarUrl = session.avatarUrl;
                request.openId = session.openId;
                request.openSid = session.openSid;
                request.topAccessToken = session.topAccessToken;
                request.topAuthCode = session.topAuthCode;
                request.topExpireTime = session.topExpireTime;
                request.aliUserId = session.userid;
                HttpModule.newCall(request);
            }

            @Override
            public void onFailure(int code, String message) {
                toast(context, "淘宝授权失败");
            }
        });
    }

    private static void toast(final Context context, final String message) {
        MainLoopCall.a().a(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The directory of the app's own data files, ending with a separator, so that a file name can
     * be appended.
     */
    public static String getDataPath(Context context) {
        return context.getFilesDir().getPath() + File.separator;
    }
}
