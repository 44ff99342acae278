package com.lanravo.apps.android.base.ui.welcome;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.privacy.PrivacyUI;
import com.lanravo.apps.android.db.UpgradeInfo;
import com.lanravo.apps.android.view.UpgradeDialog;

/**
 * The app's launcher screen. On the first launch the privacy consent comes first (request 102),
 * then the four guide pages, whose last page's button enters; a later launch enters at once and
 * waits behind the splash for the start-up to finish. Entering leads to the upgrade when the
 * server asks for one, then to MainUI.
 */
public class WelcomeUI extends BaseUI implements IWelcomeContract.View {

    private ViewPager guidePager;
    private View loading;
    private WelcomeAdapter adapter;
    private WelcomeMethod method;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        method = new WelcomeMethod(getCustomApplication());
        return new WelcomePresenter(this, method);
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(R.layout.ui_welcome);
        setRefreshOnResume(false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        guidePager = (ViewPager) findViewById(R.id.ui_welcome_guide);
        loading = findViewById(R.id.ui_welcome_loading);
        adapter = new WelcomeAdapter(new WelcomeAdapter.IAdapterCallback() {
            @Override
            public void onPageReady(int position, int resId, boolean syncLoad) {
                ((WelcomePresenter) presenter).loadPicture(position, resId, syncLoad);
            }

            @Override
            public void onEnterClicked() {
                ((WelcomePresenter) presenter).onEntryClicked();
            }
        });
        if (method.isFirstLaunch()) {
            openActivityForResult(PrivacyUI.class, 102);
        } else {
            // A start-up round that completed before this screen existed posted gs_3 to nobody.
            if (SysInitModule.getInstance().getStage() == 2) ((WelcomePresenter) presenter).onLaunchInitialized();
            ((WelcomePresenter) presenter).onEntryClicked();
        }
    }

    @Override
    public void showPicture(int pageIndex, Bitmap bitmap) {
        adapter.setPicture(pageIndex, bitmap);
    }

    /**
     * The server's upgrade; MainUI follows once the dialog is gone.
     */
    @Override
    public void showUpgrade() {
        UpgradeInfo upgradeInfo = SysInitModule.getSysInitEntity().getUpgradeInfo();
        new UpgradeDialog(this, upgradeInfo, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showMain();
            }
        }).show();
    }

    @Override
    public void showGuide() {
        guidePager.setAdapter(adapter);
        guidePager.setVisibility(View.VISIBLE);
    }

    /**
     * The start-up finished while the entry waited for it.
     */
    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showMain() {
        openActivity(MainUI.class);
        finish();
    }

    /**
     * The entry waits for the start-up to finish.
     */
    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }
}
