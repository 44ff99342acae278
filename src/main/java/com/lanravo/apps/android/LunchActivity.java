/*
 * Shows a splash screen with a spinner while a background thread asks the server for a pid for
 * this build's channel, then opens MainActivity. onCreate reads the channel cid from the raw
 * channel properties and loads the stored pid from the tb_settings preferences as a starting
 * value. The worker fetches JSON from the host chosen by SPManager and stores any non-empty pid
 * back to the same preferences. It then waits out the rest of a two-second minimum and switches to
 * the UI thread to start MainActivity and finish. A failed request is ignored and still leads to
 * the main page.
 */
package com.lanravo.apps.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.lanravo.apps.android.utils.SPManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LunchActivity extends Activity {
    public String channel;
    public String mPid;
    long startTime;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Properties properties = new Properties();
        // If the resource cannot be read, the exception is swallowed and channel stays null.
        try (InputStream channelInput = getResources().openRawResource(R.raw.channel)) {
            properties.load(channelInput);
            channel = properties.getProperty("cid");
        } catch (Exception e) {

        }
        // The stored value stays in use unless the worker thread later overwrites mPid with a pid
        // from the server.
        mPid=getPid();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This is recorded before the view is built, and the worker measures the minimum splash
        // time from it.
        startTime = System.currentTimeMillis();
        setContentView(createLoadingView());
        // The network call runs off the main thread, because Android rejects networking on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getPidFromServer();
            }
        }).start();
    }

    private View createLoadingView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(R.drawable.splash);
        layout.setGravity(Gravity.CENTER);

        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_ring));
        layout.addView(progressBar);
        return layout;
    }

    private void getPidFromServer() {
        // The URL is built from the stored or shipped host plus the channel read in onCreate.
        String url = SPManager.getHost(this) + "/taoch/" + channel;


        HttpClient client = null;
        InputStream in = null;
        try {

            client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse resp = client.execute(get);

            in = resp.getEntity().getContent();
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] buff = new byte[4096];
            int temp = 0;

            // Copies the whole response body in 4 KB chunks until read returns -1 at the end of
            // the stream.
            while ((temp = in.read(buff, 0, buff.length)) != -1) {
                out.write(buff, 0, temp);
            }

            // The body is decoded as UTF-8 and must parse as a JSON object. Otherwise JSONObject
            // throws and the catch leaves mPid unchanged.
            String content = new String(out.toByteArray(), "utf-8");
            JSONObject json = new JSONObject(content);
            String pid = json.optString("pid");
            // optString gives an empty string when the key is absent, so a missing pid and an
            // empty pid are both skipped.
            if (!"".equals(pid)) {
                savePid(pid);
                mPid = pid;
            }
            in.close();
            out.close();

        } catch (Exception e) {

        } finally {
            // This closes the stream on every path, including when an exception skipped the close
            // above. Shutting down the connection manager releases the client's connections.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        // keep the splash screen visible for at least two seconds
        long remainTime = startTime + 2000 - System.currentTimeMillis();
        // For example, if the request ended 500 ms after startTime, remainTime is 1500 and the
        // thread sleeps that long. Past two seconds the value is zero or negative and there is no
        // wait.
        if (remainTime > 0) {
            try {
                Thread.sleep(remainTime);
            } catch (InterruptedException e) {

            }
        }

        // The worker thread cannot touch activities directly, so the switch to the main page is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gotoMainPage();
            }
        });

    }


    private void gotoMainPage() {
        Intent main = new Intent(this, MainActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    private void savePid(String pid) {
        // Writes the same tb_settings file and pid key that getPid and SPManager.getPid read.
        // commit writes synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pid", pid);
        editor.commit();
    }

    private String getPid() {
        SharedPreferences sharedPreferences = getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
        // Returns the given default until a pid has been stored.
        return sharedPreferences.getString("pid","YOUR_DEFAULT_PID");
    }
}
