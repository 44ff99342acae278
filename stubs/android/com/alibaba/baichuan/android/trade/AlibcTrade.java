/*
 * Stand-in for Alibaba Baichuan trade (not the real SDK): opens a Taobao page. With a WebView the
 * page loads in it; otherwise the page is handed to the system as a VIEW intent, which the Taobao
 * app (or a browser) answers. No purchase is made here. Every page opened is recorded in OPENED.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlibcTrade {
    /** The URLs of the pages opened, oldest first (a test may read or clear it). */
    public static final List<String> OPENED = new CopyOnWriteArrayList<>();

    /** Opens url; returns 0 when it was handed on, -1 when nothing could open it. */
    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        return open(activity, url, webView, webViewClient, webChromeClient, taokeParams, callback);
    }

    /** Opens the page for the given biz code ("detail", "shop"...). */
    public static int openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
                                    WebViewClient webViewClient, WebChromeClient webChromeClient,
                                    String bizCode, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                    Map<String, String> trackParams, AlibcTradeCallback callback) {
        return open(activity, page.getUrl(), webView, webViewClient, webChromeClient, taokeParams, callback);
    }

    private static int open(Activity activity, String url, WebView webView, WebViewClient webViewClient,
                            WebChromeClient webChromeClient, AlibcTaokeParams taokeParams, AlibcTradeCallback callback) {
        if (url == null || url.length() == 0) {
            if (callback != null) {
                callback.onFailure(-2, "empty url");
            }
            return -1;
        }
        if (taokeParams != null && taokeParams.pid != null && taokeParams.pid.length() != 0) {
            url = url + (url.contains("?") ? "&" : "?") + "pid=" + Uri.encode(taokeParams.pid);
        }
        OPENED.add(url);
        if (webView != null) {
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.loadUrl(url);
            return 0;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return 0;
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onFailure(-1, "no app opens " + url);
            }
            return -1;
        }
    }
}
