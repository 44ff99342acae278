/*
 * Hosts the auth flow in a WebView. The presenter's onInit calls openUrl, which hands the url to
 * AlibcTrade.openByUrl together with this page's WebView, both clients and the pid. Pages answer
 * through a JavaScript bridge named "mmmInterface". Those calls reach the presenter and come back
 * as onAuthResult, which keeps the result and closes the page. The RefreshHandlerView mirrors the
 * loading state and page titles feed the action bar. Every close goes through finish, which passes
 * "gs_14" and authSuccess to StateRecord.b.
 */
package com.lanravo.apps.android.base.ui.aliauth;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountModule;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AliAuthWebUI extends BaseUI implements IAliAuthContract.View {

    @Bind(R.id.actionbar_back) ImageView actionbarBack;
    @Bind(R.id.actionbar_title) TextView actionbarTitle;
    @Bind(R.id.ui_alih5_webView) WebView webView;
    @Bind(R.id.ui_alih5_handlerView) RefreshHandlerView handlerView;
    /**
     * Stack of received page titles, newest first; it is created in configureActionBar and filled
     * by CustomWebChromeClient.
     */
    private LinkedList<String> titles;
    private WebViewClient webViewClient;

    private WebChromeClient webChromeClient;
    /**
     * The result accepted by onAuthResult; it stays false until then, and finish publishes it.
     */
    private boolean authSuccess;
    /**
     * Set by openUrl; a failure message is toasted only when this is true.
     */
    private boolean urlOpened;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return buildPresenter(savedInstanceState);
    }

    /**
     * initContent casts presenter to AliAuthPresenter for the JavaScript bridge, so an override
     * must still return that type.
     */
    protected AliAuthPresenter buildPresenter(Bundle savedInstanceState) {
        return new AliAuthPresenter(this, new AliAuthMethod(getCustomApplication()));
    }
    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back3).setContentLayout(R.layout.ui_alih5);

        // titles is created here and must exist before the first page title arrives.
        this.titles = new LinkedList<>();
    }

    @Override
    protected void initContent(Bundle savedState) {
        this.actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliAuthWebUI.this.finish();
            }
        });

        // openUrl passes these same client instances to AlibcTrade.openByUrl, so they must be
        // created before the presenter calls it.
        this.webViewClient = new CustomWebViewClient();
        this.webChromeClient = new CustomWebChromeClient();
        WebSettings settings = this.webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // The bridge holds the presenter weakly; pages call onAliSuccess or onAliFailure on the
        // object named "mmmInterface".
        webView.addJavascriptInterface(new AliAuthCallback((AliAuthPresenter) this.presenter), "mmmInterface");

        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.webChromeClient);

        // Loading shows until the first page finishes; tapping the handler view reloads the
        // WebView, for example after the error view appears.
        this.handlerView.showLoading();
        this.handlerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliAuthWebUI.this.webView.reload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AlibcTradeSDK.destory();
        this.webView.destroy();
    }
    //~------------------------------------------------------------------------

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();

        // The back arrow, closePage and onAuthResult all pass through here, so each way out
        // publishes authSuccess under "gs_14", which is false unless onAuthResult accepted a
        // success.
        StateRecord.b("gs_14", this.authSuccess);
    }

    @Override
    public void openUrl(String url, String pid, boolean toast) {
        this.urlOpened = true;
        AlibcShowParams showParams = new AlibcShowParams();
        // The taoke params start empty and only pid is filled in, from the presenter's Method; the
        // tracker params stay empty.
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.pid = pid;
        Map<String, String> trackerParams = new HashMap<>();
        // The SDK callback only reports success or failure to MobileCountModule under the act type
        // "alibc_openByUrl"; the auth result itself arrives through the JavaScript bridge.
        AlibcTrade.openByUrl(this, "", url, this.webView, this.webViewClient,
                this.webChromeClient, showParams, taokeParams, trackerParams, new AlibcTradeCallback(){
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        MobileCountModule.getInstance().report(new EAMobileCountBody().setActType("alibc_openByUrl").setAction("success"));
                    }
                    @Override
                    public void onFailure(int i, String s) {
                        MobileCountModule.getInstance().report(new EAMobileCountBody().setActType("alibc_openByUrl").setAction("failure"));
                    }
                });
        }

    @Override
    public void onAuthResult(boolean success, String message) {
        // Only the app's server's pages answer for the authorisation.
        String pageUrl = this.webView.getUrl();
        if (pageUrl == null || !pageUrl.startsWith(Constant.baseUrl + "/")) {
            return;
        }
        // Example: success false with message "x" sets authSuccess to false, toasts "x" if this
        // page opened the url, then finishes and publishes false.
        this.authSuccess = success;
        if (!success) {
            if (this.urlOpened) {
                showToast(message);
            }
        }
        finish();
    }
    //~------------------------------------------------------------------------

    private class CustomWebViewClient extends WebViewClient {

        /**
         * Reset when each page starts and set by onReceivedError, so onPageFinished can choose the
         * error or content view for the page that just loaded.
         */
        private boolean loadFailed;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The tag check skips showing loading again when the handler view is already in its
            // "Load" state.
            if (!"Load".equals(AliAuthWebUI.this.handlerView.getCurrentTag())) {
                AliAuthWebUI.this.handlerView.showLoading();
            }
            this.loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (this.loadFailed) {
                AliAuthWebUI.this.handlerView.showError();
            } else {
                AliAuthWebUI.this.handlerView.showContent();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the flag is set here; the error view appears when onPageFinished follows.
            this.loadFailed = true;
        }
    }
    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);

            // Each title is pushed onto titles and shown at once, so the action bar shows the
            // latest title received.
            AliAuthWebUI.this.titles.push(title);
            AliAuthWebUI.this.actionbarTitle.setText(title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            try {
                // Page console output goes to LogUtils with its line and source; an exception
                // while building the message is ignored, so the callback still reaches super.
                LogUtils.log("console.log", message.message() + " -- From line " + message.lineNumber() + " of " + message.sourceId());
            } catch (Exception cause) {}
            return super.onConsoleMessage(message);
        }
    }
    public static class AliAuthCallback {

        /**
         * The WebView holds this bridge, so the weak reference stops the bridge from keeping the
         * presenter alive after the page goes away.
         */
        private WeakReference<AliAuthPresenter> presenterRef;

        public AliAuthCallback(AliAuthPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @JavascriptInterface
        public void onAliSuccess(String pid) {
            // A success always reports a null message, so the view's failure toast does not apply
            // to it.
            this.presenterRef.get().postAuthResult(true, null);
        }

        @JavascriptInterface
        public void onAliFailure(String message) {
            this.presenterRef.get().postAuthResult(false, message);
        }

    }
}
