/*
 * Contract between the user main-info screen and its logic. Method holds the requests: load the
 * profile, refresh or page articles, like and unlike, and check login. View holds the results and
 * navigation the screen must show. showArticles takes the same success, hasMore and list triple as
 * ArticleAdapter.onDataLoaded.
 */
package com.lanravo.apps.android.base.ui.usermaininfo;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.UserBean;
import com.lanravo.apps.android.base.dataset.community.UserMainInfoBean;

import java.util.List;

public interface IUserMainInfoContract {
    interface View extends IExtendedView {
        void close();

        void showUserInfo(UserMainInfoBean userInfo);

        void showArticles(boolean success, boolean hasMore, List<ArticleBean> articles);

        void refreshArticle(ArticleBean article);

        void showError();

        void openLogin();

        void showLoading();
    }

    interface Method extends IMethod {
        void loadUserMainInfo(String userId);

        void refreshArticles(UserBean userBean);

        void likeArticle(String uid, UserBean user, ArticleBean articleBean);

        void unlikeArticle(String uid, UserBean user, ArticleBean articleBean);

        void loadMoreArticles(UserBean userBean);

        /**
         * Returns a boolean instead of reporting through View, so callers can branch on it
         * directly.
         */
        boolean checkLogin();
    }
}
