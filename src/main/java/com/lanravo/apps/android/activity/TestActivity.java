/*
 * Hosts a WebView with DOM storage, JavaScript and file access turned on, loads a page under
 * Constant.baseUrl, and logs navigation, focus and cookies. Requests whose URL starts with one
 * fixed API path under baseUrl are re-sent by the WebViewClient through HttpModule's
 * executeBackup, carrying the WebView's cookies. A 200 body is written to the extra file
 * "cache.file" and the same bytes are handed back to the WebView as a JSON response. Any other
 * status, an IOException or a non-matching URL falls through to default handling, so the WebView
 * loads the resource itself.
 */
package com.lanravo.apps.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_main);
        WebView webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);//开启DOM
        webSettings.setLightTouchEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        WebViewClient client = new WebViewClient(){
            @Override
            public void onPageFinished(WebView view,String url){
                // Reads the cookies the WebView holds for the finished URL, so the log shows the
                // session state after each page load.
                String cookie = CookieManager.getInstance().getCookie(url);
                LogUtils.log("finish : "+cookie);
                super.onPageFinished(view,url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                LogUtils.log("override : " + url);
                // Returning the default result leaves navigation unchanged; this override only
                // logs.
                return super.shouldOverrideUrlLoading(view,url);
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view,String url){
                LogUtils.log("request : " + url);
                // A prefix match, so the same path with any query string is also intercepted.
                if(url.startsWith(Constant.baseUrl + "/h5/mtop.taobao.cmin.mypath")){
                    LogUtils.log("Cached : " + url);
                    try{
                        // The OkHttp request does not share the WebView's cookie store, so the
                        // cookies are copied by hand; with no cookies for the URL the header is
                        // left off.
                        String cookie = CookieManager.getInstance().getCookie(url);
                        Request.Builder builder = new Request.Builder().url(url);
                        if(cookie != null){
                            builder.header("Cookie",cookie);
                        }
                        Request request = builder.build();
                        Response msgs = HttpModule.getInstance().executeBackup(request);
                        try{
                            LogUtils.log("拦截请求 : " + url + " , code : " + msgs.code());
                            if(msgs.code() == 200){
                                File odFile = FileModule.getInstance().getExtraFile("cache.file");
                                // createNewFile just returns false when the file already exists;
                                // the FileOutputStream truncates it either way, so each
                                // intercepted 200 response replaces the previous contents.
                                odFile.createNewFile();
                                FileOutputStream output = new FileOutputStream(odFile);
                                byte[] bytes;
                                try{
                                    // bytes() consumes the body, so the array is read once and
                                    // reused for both the file and the WebView response.
                                    bytes = msgs.body().bytes();
                                    output.write(bytes);
                                    output.flush();
                                }finally{
                                    output.close();
                                }
                                String str = new String(bytes,"utf-8");
                                // The bytes are decoded as UTF-8 and then re-encoded with the
                                // platform default charset, which is UTF-8 on Android, so the
                                // stream matches the declared "UTF-8" encoding.
                                return new WebResourceResponse("application/json","UTF-8",new ByteArrayInputStream(str.getBytes()));
                            }
                        }finally{
                            // Runs on every path, including the return above; the returned
                            // ByteArrayInputStream holds its own bytes, so closing the body does
                            // not affect it.
                            msgs.body().close();
                        }
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                }
                // The default returns null, which tells the WebView to fetch the URL itself.
                return super.shouldInterceptRequest(view,url);
            }

        };

        WebChromeClient chromeClient = new WebChromeClient();
        // Both clients are attached before loadUrl so that the first page's events already pass
        // through them.
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(Constant.baseUrl + "/mlapp/olist.html");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if(hasFocus){
            LogUtils.log("has Focus");
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void onClick(View view){
    }

}
