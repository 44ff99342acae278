package com.lanravo.apps.android.base.ui.goodsdetail;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanravo.apps.android.R;

/**
 * The product's reviews, an embedded web block laid over the product page (not a screen of its
 * own). It loads url into the container's WebView once attached; the page may ask, through
 * mmmInterface.previewImages(index, urlsJson), to preview its pictures, which the callback passes
 * on. show/hide only change the block's visibility, so the page keeps its place.
 */
public class CommunityWebUI2 {

    public interface Callback {
        /** imageUrls: a JSON array of picture addresses; selected: the one tapped. */
        void onPreviewImages(int selected, String imageUrls);
    }

    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View container;
    private WebView webView;
    private TextView titleTxt;
    private Callback callback;
    private boolean loaded;

    public CommunityWebUI2(String url) {
        this.url = url;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void attach(View container, Callback callback) {
        this.container = container;
        this.callback = callback;
        webView = (WebView) container.findViewById(R.id.communityWebView);
        titleTxt = (TextView) container.findViewById(R.id.communityWebTitle);

        container.findViewById(R.id.communityWebBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Taps on the block stay in it and do not reach the product page below.
        container.setClickable(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleTxt.setText(title);
            }
        });
        webView.addJavascriptInterface(new JsInterface(), "mmmInterface");
        container.setVisibility(View.GONE);
    }

    public void show() {
        if (container == null) {
            return;
        }
        if (!loaded) {
            loaded = true;
            webView.loadUrl(url);
        }
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.removeJavascriptInterface("mmmInterface");
            webView.destroy();
            webView = null;
        }
        callback = null;
    }

    /** Called by the page's script, on a thread of the WebView's. */
    private class JsInterface {
        @JavascriptInterface
        public void previewImages(final int selected, final String imageUrls) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPreviewImages(selected, imageUrls);
                    }
                }
            });
        }
    }
}
