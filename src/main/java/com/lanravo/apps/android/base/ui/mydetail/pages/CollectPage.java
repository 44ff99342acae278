/*
 * Fills the collect tab with a MyDetailArticleList whose first and next pages both come from the
 * presenter's collect requests. onStart starts the first request, and only the first call does so.
 * The results come back through onEvent and are handed to the list. Article refreshes also arrive
 * through onEvent.
 */
package com.lanravo.apps.android.base.ui.mydetail.pages;

import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.ui.mydetail.MyDetailPage;
import com.lanravo.apps.android.base.ui.mydetail.MyDetailPresenter;

import java.util.List;

/**
 * My detail's second tab: the articles I collected, the first page asked for when the tab is
 * first shown.
 */
public class CollectPage extends MyDetailPage<Object> {

    /**
     * Holds the RecyclerView and its adapter; the page itself only forwards to it.
     */
    private final MyDetailArticleList list;

    public CollectPage(final MyDetailPresenter presenter) {
        super(presenter);
        list = new MyDetailArticleList(presenter) {
            @Override
            void first() {
                presenter.loadCollects();
            }

            @Override
            void more() {
                presenter.loadMoreCollects();
            }
        };
    }

    @Override
    public Object getData() {
        // The collect tab carries no data object of its own, unlike CommentPage.
        return null;
    }

    @Override
    public View createView(ViewGroup parent) {
        return list.createView(parent);
    }

    @Override
    public boolean isViewOwner(View view) {
        // Ownership is by identity with the view this page created.
        return getView() == view;
    }

    @Override
    public void attach(ViewGroup container) {
        container.addView(getView());
    }

    @Override
    public void detach(ViewGroup container) {
        container.removeView(getView());
    }

    @Override
    public void onStart() {
        // The list's loaded flag makes later starts, such as switching back to this tab, do
        // nothing.
        list.start();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void recycle() {
    }

    /**
     * (1, success, isEnd, articles): a page of my collected articles; (2, article): an article whose like
     * changed.
     */
    @Override
    public void onEvent(Object... objects) {
        // The first element is always the event code; the casts below assume the argument layout
        // of that event, and code 0 (comments) falls through untouched.
        int event = (int) objects[0];
        if (event == 1) {
            @SuppressWarnings("unchecked")
            List<ArticleBean> articles = (List<ArticleBean>) objects[3];
            list.onLoaded((boolean) objects[1], (boolean) objects[2], articles);
        } else if (event == 2) {
            list.refresh((ArticleBean) objects[1]);
        }
    }
}
