package com.lanravo.apps.android.base.ui.main;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.core.CustomPager;

/**
 * The base of every page that MainUI's pager and the home page's pager show. The adapters drive a
 * page through CustomPager's hooks; each is handed on here under the one name the pages override:
 * handleClick to isPagerView, setupViews to attachView, releaseViews to detachView, onInit (the
 * state is written when the page leaves the pager) to saveState, onCreateState (the page is shown
 * again, or for the first time with a null state) to restoreState, onStop (the page became the
 * current one) to onEnter, onStart (it stopped being the current one) to onExit, and refresh (the
 * adapter drops the page) to onDestroy. The activity's resume and pause reach the page from the
 * presenter as onResume and onPause.
 *
 * @param <T> the data the page is built for (the host of CustomPager)
 */
public abstract class MainPresenterPager<T> extends CustomPager<T> implements IMainContract.Pager {

    /**
     * Set by the adapter right after the page is built, before createView.
     */
    protected MainPresenter presenter;

    private boolean selected;

    protected MainPresenterPager(T data) {
        super(data);
    }

    /**
     * The page is registered with the presenter under its class, so the presenter's callbacks
     * reach it, until onDestroy.
     */
    public void setPresenter(MainPresenter presenter) {
        this.presenter = presenter;
        presenter.registerPager(this);
    }

    /**
     * True when the view is this page's root view.
     */
    public abstract boolean isPagerView(View view);

    /**
     * Adds the page's root view to the container.
     */
    public abstract void attachView(ViewGroup container);

    /**
     * Called before the page removes its root view from the container.
     */
    @CallSuper
    public void detachView(ViewGroup container) {
    }

    /**
     * Writes what the page needs to come back as it was; restoreState gets it.
     */
    public void saveState(Bundle outState) {
    }

    /**
     * The page is shown: state is what saveState wrote, or null the first time.
     */
    @CallSuper
    public void restoreState(Bundle state) {
    }

    /**
     * The page became the current page of its pager.
     */
    @CallSuper
    public void onEnter() {
        selected = true;
    }

    /**
     * The page stopped being the current page of its pager.
     */
    @CallSuper
    public void onExit() {
        selected = false;
    }

    /**
     * True between onEnter and onExit.
     */
    public boolean isSelected() {
        return selected;
    }

    @CallSuper
    @Override
    public void onResume() {
    }

    @CallSuper
    @Override
    public void onPause() {
    }

    /**
     * The adapter dropped the page; it is no longer registered with the presenter.
     */
    @CallSuper
    public void onDestroy() {
        if (presenter != null) {
            presenter.unregisterPager(this);
        }
    }

    @Override
    public final boolean handleClick(View view) {
        return isPagerView(view);
    }

    @Override
    public final void setupViews(ViewGroup parent) {
        attachView(parent);
    }

    @Override
    public final void releaseViews(ViewGroup container) {
        detachView(container);
    }

    @Override
    public final void onInit(Bundle outState) {
        saveState(outState);
    }

    @Override
    public final void onCreateState(Bundle state) {
        super.onCreateState(state);
        restoreState(state);
    }

    @Override
    public final void onStop() {
        super.onStop();
        onEnter();
    }

    @Override
    public final void onStart() {
        super.onStart();
        onExit();
    }

    @Override
    public final void refresh() {
        onDestroy();
    }
}
