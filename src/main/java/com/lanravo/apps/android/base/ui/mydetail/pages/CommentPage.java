package com.lanravo.apps.android.base.ui.mydetail.pages;

import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.UserDetailBean;
import com.lanravo.apps.android.base.ui.mydetail.MyDetailPage;
import com.lanravo.apps.android.base.ui.mydetail.MyDetailPresenter;

import java.util.List;

/**
 * My detail's first tab: the articles I commented on, the first page from the user's detail and
 * the next ones asked for as the list nears its end.
 */
public class CommentPage extends MyDetailPage<UserDetailBean> {

    private final UserDetailBean userDetail;
    private final MyDetailArticleList list;

    public CommentPage(final MyDetailPresenter presenter, UserDetailBean userDetail) {
        super(presenter);
        this.userDetail = userDetail;
        list = new MyDetailArticleList(presenter) {
            /**
             * The first page came with the user's detail.
             */
            @Override
            void first() {
                List<ArticleBean> articles = userDetail.getArticles();
                onLoaded(true, articles == null || userDetail.isNoMore(), articles);
            }

            @Override
            void more() {
                presenter.loadMoreComments();
            }
        };
    }

    @Override
    public UserDetailBean getData() {
        return userDetail;
    }

    @Override
    public View createView(ViewGroup parent) {
        return list.createView(parent);
    }

    @Override
    public boolean isViewOwner(View view) {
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
        list.start();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void recycle() {
    }

    /**
     * (0, success, isEnd, articles): a page of my comment history; (2, article): an article whose like
     * changed.
     */
    @Override
    public void onEvent(Object... objects) {
        int event = (int) objects[0];
        if (event == 0) {
            @SuppressWarnings("unchecked")
            List<ArticleBean> articles = (List<ArticleBean>) objects[3];
            list.onLoaded((boolean) objects[1], (boolean) objects[2], articles);
        } else if (event == 2) {
            list.refresh((ArticleBean) objects[1]);
        }
    }
}
