/*
 * Wraps a second, separately implemented video pager and relays the main page's lifecycle calls to
 * it. The inner pager is built in createView, so createView must run before any other override,
 * all of which dereference it. Entering the page also pushes the latest top-tip lists to the inner
 * pager, but only when the init module reports flag 1. setArguments is left empty, so arguments
 * are ignored.
 */
package com.lanravo.apps.android.base.ui.main.pagers.video;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.ui.main.MainPresenterPager;

/**
 * Adapts the pager from com.lanravo.apps.android.pager to the main-page lifecycle by forwarding
 * each callback to it.
 */
public class VideoPager extends MainPresenterPager<Object> {


    public VideoPager() {
        super(null);
    }

    public void refreshTopTips() {
        // Nothing is pushed unless flag 1 is set; otherwise the inner pager keeps whatever tips it
        // already had.
        if (SysInitModule.hasFlag(1)) {
            SysInitEntity sysInitEntity = SysInitModule.getSysInitEntity();
            pager.checkTopTips(sysInitEntity.getListJD(), sysInitEntity.getListPdd());
        }
    }


    @Override
    public boolean isPagerView(View view) {
        // The page is matched by reference against the inner pager's root view, which is the view
        // attachView adds.
        return view == pager.mRoot;
    }

    private com.lanravo.apps.android.pager.VideoPager pager;

    @Override
    public void createView(Context context, ViewGroup viewGroup) {
        // The pager field stays null until this runs. The inner pager is built from the host
        // activity rather than the context argument.
        pager = new com.lanravo.apps.android.pager.VideoPager(host.getActivity(), 5);
        pager.init(viewGroup);
    }

    @Override
    public void attachView(ViewGroup bottomInto) {
        bottomInto.addView(pager.mRoot);
    }

    @Override
    public void detachView(ViewGroup topFrom) {
        super.detachView(topFrom);
        // The parent's detach logic runs first, and only then is the inner root removed from the
        // container.
        topFrom.removeView(pager.mRoot);
    }


    @Override
    public void setArguments(Bundle args) {
    }

    @Override
    public void onEnter() {
        super.onEnter();
        pager.enterPage();
        // Tips are refreshed on every enter, so they follow the current init state rather than the
        // state at creation time.
        refreshTopTips();
    }

    @Override
    public void onExit() {
        super.onExit();
        pager.exitPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        pager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pager.pause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, the only inner cleanup is unregistering the inner pager from the event bus.
        pager.unregisterEventBus();
    }

}
