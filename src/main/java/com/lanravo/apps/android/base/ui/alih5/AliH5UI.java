/*
 * Hosts the flow as a screen with no enter or exit animation that closes when its background is
 * tapped. The presenter decides what to open and calls back into openByUrl, openByBizCode,
 * showDownloadDialog or close. Both open methods build the same show and taoke parameters and
 * differ only in which AlibcTrade call they make. Each hands the launch over with the caller's pid
 * and finishes the screen right away, without waiting for the callback. onDestroy tears down the
 * trade SDK before the base class runs.
 */
package com.lanravo.apps.android.base.ui.alih5;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dialog.DownloadTaobaoDialog;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AliH5UI extends BaseUI implements IAliH5Contract.View {

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    /**
     * Kept separate from createPresenter so a subclass can supply its own presenter; it must still
     * be an AliH5Presenter because the download dialog casts to it.
     */
    protected AliH5Presenter newPresenter(Bundle savedInstanceState) {
        return new AliH5Presenter(this, new AliH5Method(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        // Zero animations here suppress the enter transition; finish does the same for the exit.
        overridePendingTransition(0, 0);
        creator.setContentLayout(R.layout.ui_alih5_new);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        getBackgroundView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish to replace the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showDownloadDialog() {
        new DownloadTaobaoDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter created by newPresenter is an AliH5Presenter; any other type would
                // throw here when the user confirms the download.
                AliH5Presenter pre = (AliH5Presenter) presenter;
                pre.startDownload();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        }).show();
    }

    @Override
    public void openByUrl(String url, String pid) {
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        showParams.setClientType("taobao_scheme");
        showParams.setBackUrl("alisdk://");
        // Only the pid is set on the taoke params; the three constructor values stay empty.
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.pid = pid;
        Map<String, String> trackParams = new HashMap<>();
        AlibcTrade.openByUrl(this, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams, new AliCallback());
        // The screen finishes immediately, which is why AliCallback is static: it keeps no
        // reference to this closed screen.
        close();
    }

    @Override
    public void openByBizCode(AlibcBasePage page, String bizCode, String pid) {
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        showParams.setClientType("taobao_scheme");
        showParams.setBackUrl("alisdk://");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.pid = pid;
        Map<String, String> trackParams = new HashMap<>();
        AlibcTrade.openByBizCode(this, page, null, new WebViewClient(), new WebChromeClient(), bizCode, showParams, taokeParams, trackParams, new AliCallback());
        close();
    }

    /**
     * Result sink for every launch: success is ignored, and failure is only logged with the SDK's
     * code and message.
     */
    public static class AliCallback implements AlibcTradeCallback {

        @Override
        public void onTradeSuccess(AlibcTradeResult result) {
        }

        @Override
        public void onFailure(int code, String msg) {
            LogUtils.log("打开页面失败: " + code + " , " + msg);
        }
    }
}
