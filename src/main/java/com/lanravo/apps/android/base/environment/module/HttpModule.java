/*
 * Holds two OkHttp clients: a main one with 6000 ms connect and read timeouts, and a backup one
 * with 5000 ms. Both resolve host names through MSDKDnsResolver instead of the system resolver.
 * Requests run either synchronously, returning the Response, or asynchronously, where the
 * BaseRequest builds the OkHttp request and is enqueued as its own callback. The static newCall
 * sends through the backup client of the application's current instance. DefaultStateRecordModule
 * uses that route for the network check, the product search and the service-move request.
 */
package com.lanravo.apps.android.base.environment.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.msdk.dns.MSDKDnsResolver;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.environment.CustomApplication;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpModule extends IModule {

    private OkHttpClient mainClient;

    private OkHttpClient backupClient;

    public HttpModule(Context context) {

        super(context);
        mainClient = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.MILLISECONDS)
                .readTimeout(6000, TimeUnit.MILLISECONDS)
                .dns(new Dns() {
                    @NonNull
                    @Override
                    public List<InetAddress> lookup(String hostname) {

                        // The resolver returns addresses joined by semicolons. Entries equal to
                        // "0" are skipped, as are entries InetAddress cannot parse, so the list
                        // may come back empty, with no fallback to system DNS.
                        String[] ips = MSDKDnsResolver.getInstance().getAddrByName(hostname).split(";");

                        List<InetAddress> results;

                        if (ips.length == 0) {
                            results = Collections.emptyList();
                        } else {
                            results = new ArrayList<>(ips.length);
                            for (String ip : ips) {
                                if (!"0".equals(ip)) {
                                    try {
                                        // For an address literal, getByName only parses the text
                                        // and does no lookup.
                                        results.add(InetAddress.getByName(ip));
                                    } catch (UnknownHostException ignored) {
                                    }
                                }
                            }
                        }

                        return results;
                    }
                }).build();

        // Same lookup as the main client, with shorter timeouts.
        backupClient = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .dns(new Dns() {
                    @NonNull
                    @Override
                    public List<InetAddress> lookup(String hostname) {

                        String[] ips = MSDKDnsResolver.getInstance().getAddrByName(hostname).split(";");

                        List<InetAddress> results;

                        if (ips.length == 0) {
                            results = Collections.emptyList();
                        } else {
                            results = new ArrayList<>(ips.length);
                            for (String ip : ips) {
                                if (!"0".equals(ip)) {
                                    try {
                                        results.add(InetAddress.getByName(ip));
                                    } catch (UnknownHostException ignored) {
                                    }
                                }
                            }
                        }

                        return results;
                    }
                }).build();
    }

    /**
     * Blocks until the response arrives. The caller owns the Response and must close it, and on
     * Android must not call this on the main thread.
     */
    public Response executeMain(Request request) throws IOException {
        return mainClient.newCall(request).execute();
    }

    public Response executeBackup(Request request) throws IOException {
        return backupClient.newCall(request).execute();
    }

    public Call newBackupCall(BaseRequest request) {
        Call call = backupClient.newCall(request.buildRequest());
        // The request object itself is the Callback, so its response handling runs on OkHttp's
        // worker threads; the returned Call lets the caller cancel.
        call.enqueue(request);
        return call;
    }

    public Call newMainCall(BaseRequest request) {
        Call call = mainClient.newCall(request.buildRequest());
        call.enqueue(request);
        return call;
    }

    public static HttpModule getInstance() {
        return CustomApplication.currentHttpModule();
    }

    /**
     * Always uses the backup client; newMainCall is reached only through an instance.
     */
    public static Call newCall(BaseRequest request) {
        return getInstance().newBackupCall(request);
    }
}
