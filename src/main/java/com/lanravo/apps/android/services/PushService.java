package com.lanravo.apps.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.utils.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The server's push channel while the app runs: a WebSocket to the server for the user it was
 * started for. Each message is a popup (PopupBean JSON), posted as the global state "gs_9" that
 * DefaultStateRecordModule keeps for the home page. A dropped connection is opened again after
 * RETRY_DELAY while the service runs. The screens restart it when the user changes (login) and
 * stop it on logout.
 */
public class PushService extends Service {

    private static final long RETRY_DELAY = 30000L;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private boolean running;

    private final Runnable connect = new Runnable() {
        @Override
        public void run() {
            if (running) {
                open();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            open();
        }
        return START_NOT_STICKY;
    }

    private void open() {
        String url = Constant.baseUrl.replaceFirst("^http", "ws") + "/websocket?uid=" + UserModule.getCurrentUser().getUid();
        LogUtils.log("PushService", url);
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                try {
                    PopupBean popupBean = new PopupBean();
                    popupBean.parseJSON(text);
                    popupBean.setFromWhere(PopupBean.FROM_WEBSOCKET);
                    StateRecord.b("gs_9", popupBean);
                } catch (Exception e) {
                    LogUtils.log("PushService : bad message " + e);
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                retry();
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                LogUtils.log("PushService : " + t);
                retry();
            }
        });
    }

    private void retry() {
        handler.removeCallbacks(connect);
        handler.postDelayed(connect, RETRY_DELAY);
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(connect);
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
        super.onDestroy();
    }
}
