/*
 * Declares the user detail screen's contract. The View side shows the user, article pages,
 * loading, errors and toasts, and opens login, products and articles. The Method side updates,
 * caches and reads the user, reloads, refreshes and pages articles, handles article actions and
 * reports whether the user is authorized.
 */
package com.lanravo.apps.android.base.ui.mydetail;

import android.os.Bundle;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.UserBean;
import com.lanravo.apps.android.base.dataset.community.UserDetailBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;

import java.util.List;

public interface IMyDetailContract {

    interface View extends IExtendedView {

        void showUserDetail(UserDetailBean user);

        /**
         * 打开产品
         */
        void openProduct(ProductBean product);

        /**
         * Each page of articles comes with hasNext and fromCache flags; appendArticles takes the
         * same three parameters.
         */
        void showArticles(boolean hasNext, boolean fromCache, List<ArticleBean> articles);

        /**
         * 显示点评详情
         */
        void showArticle(ArticleBean article);

        void appendArticles(boolean hasNext, boolean fromCache, List<ArticleBean> articles);

        void showLoading();

        void openLogin();

        /**
         * Opens the article the bundle names.
         */
        void openArticle(Bundle bundle);

        /**
         * shortDuration picks the toast length.
         */
        void showToast(String message, boolean shortDuration);

        void showError();
    }

    interface Method extends IMethod {

        /**
         * 更新用户信息
         */
        void updateUserDetail(UserDetailBean user);

        /**
         * 获取用户信息
         */
        UserBean getUser();

        void cacheUserDetail(UserDetailBean user);

        /**
         * Actions arrive as plain strings together with the article they concern.
         */
        void handleArticleAction(String action, ArticleBean article);

        void handleArticleCommentAction(String action, ArticleBean article);

        /**
         * 重新加载
         */
        void reload();

        /**
         * 刷新
         */
        void refresh();

        /**
         * 加载更多
         */
        void loadMore();

        /**
         * 检查是否已经登录
         */
        boolean isAuthorized();
    }

}
