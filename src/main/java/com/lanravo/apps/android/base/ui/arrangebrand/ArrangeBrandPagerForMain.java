/*
 * Hosts the brand pages on the main screen and acts as its own contract View. On each attach it
 * asks ArrangeBrandPresenterForMain to build a topic from system-init data, and showTopics then
 * fills the content ViewPager with an ArrangeBrandPagerAdapter. Topic, product and video clicks
 * are forwarded to mainUI when it is set. The title, toast, progress, close and saveState methods
 * do nothing here.
 */
package com.lanravo.apps.android.base.ui.arrangebrand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.main.MainPresenterPager;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.view.ViewHandler;

import java.util.List;

public class ArrangeBrandPagerForMain extends MainPresenterPager<Object> implements IArrangeBrandContract.View {

    ViewHandler rootView;
    /**
     * This initializer runs before the constructor body, so the presenter exists as soon as the
     * object does.
     */
    ArrangeBrandPresenterForMain presenter = new ArrangeBrandPresenterForMain(this, new ArrangeBrandMethod(getApp()));

    public ArrangeBrandPagerForMain() {
        super(null);
    }

    @Override
    public boolean isOwnView(View pagerView) {
        return pagerView == rootView;
    }

    @Override
    public void createView(Context activity, ViewGroup container) {
        rootView = (ViewHandler) ViewUtils.inflate(container, R.layout.ui_arrange_brand_page);
        // getIdentifier returns 0 when the dimension is not found, and in that case the guide
        // keeps its layout height.
        int sthId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (sthId > 0) {
            // make the top guide as tall as the status bar
            View topGuide = rootView.findViewById(R.id.topGuide);
            ViewGroup.LayoutParams lp = topGuide.getLayoutParams();
            if (lp != null) {
                lp.height = activity.getResources().getDimensionPixelSize(sthId);
                topGuide.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void attachView(ViewGroup container) {
        container.addView(rootView);
        // If the system-init data or its step count is missing, showTopics is never called and the
        // view stays as it was.
        presenter.loadSysInitTopic();
    }

    @Override
    public void detachView(ViewGroup container) {
        super.detachView(container);
        container.removeView(rootView);
        // Resetting to the loading child means the next attach starts from loading until
        // showTopics switches to content.
        rootView.show(R.id.loading);
    }

    @Override
    public void release() {
        super.release();
        presenter.onDestroy();
    }

    @Override
    public void saveState(Bundle outState) {
    }

    @Override
    public void close() {
    }

    @Override
    public void showTopics(List<TopicBean> topics) {
        ViewPager viewPager = (ViewPager) rootView.show(R.id.content);
        // Each call creates a new adapter, so pagers and saved states from an earlier load are
        // dropped.
        ArrangeBrandPagerAdapter adapter = new ArrangeBrandPagerAdapter(presenter);
        adapter.setTopics(topics);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void showTitle(String titleMsg) {
    }

    @Override
    public void showProduct(ProductBean product, CommonMobileCountBody mobileCount) {
        // When mainUI is null, the click is dropped.
        if (mainUI != null) {
            mainUI.showProduct(product, mobileCount);
        }
    }

    @Override
    public void showTopic(TopicBean topic, CommonMobileCountBody mobileCount) {
        if (mainUI != null) {
            mainUI.showTopic(topic, mobileCount);
        }
    }

    @Override
    public void showVideoDialog(String msg, String details) {
        if (mainUI != null) {
            // The video URL is passed as the notice message, and the null second argument becomes
            // its details.
            mainUI.showNotice(msg, details);
        }
    }

    public CustomApplication getApp() {
        return CustomApplication.getInstance();
    }

    @Override
    public Intent getIntent() {
        // This page has no Intent, so callers get null.
        return null;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void dismissProgress() {

    }

}
