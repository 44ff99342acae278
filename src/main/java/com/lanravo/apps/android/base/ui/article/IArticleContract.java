/*
 * Splits the article screen in two parts. View holds the calls that show its states, the article,
 * its comments and its like and collect marks, and that open other pages. Method holds the data
 * calls keyed by article id, plus the current user and a login check. Every Method call except the
 * last two returns void, so those results are not return values.
 */
package com.lanravo.apps.android.base.ui.article;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.community.ArticleDetailBean;
import com.lanravo.apps.android.base.dataset.community.CommentBean;
import com.lanravo.apps.android.base.dataset.community.UserBean;

import java.util.List;

/**
 * Contract between the article screen and the object that loads and changes its data.
 */
public interface IArticleContract {
    interface View extends IExtendedView {
        void showLoading();

        void showError();

        void showArticle(ArticleDetailBean article);

        /**
         * success, whether this was the last page, and the page's comments (null when none).
         */
        void showComments(boolean success, boolean isEnd, List<CommentBean> comments);

        void showAddedComment(CommentBean comment);

        void refreshComment(CommentBean comment);

        void showLikeState(ArticleDetailBean article);

        void showCollectState(ArticleDetailBean article);

        void scrollToComments();

        void openLogin();

        void close();
    }

    interface Method extends IMethod {
        void viewArticle(String articleID);

        void loadArticleDetail(String id);

        /**
         * Neither loadComments nor loadMoreComments takes a page number, so the implementation
         * keeps the paging position between calls.
         */
        void loadComments(String articleId);

        void loadMoreComments(String articleId);

        void addComment(String articleID, String content);

        void likeComment(String articleID, CommentBean commentBean);

        void unlikeComment(String articleId, CommentBean commentBean);

        /**
         * Article like and collect calls also take the article's author.
         */
        void unlikeArticle(String articleId, UserBean articleUser);

        void likeArticle(String articleId, UserBean articleUser);

        void uncollectArticle(String articleId, UserBean articleUser);

        void collectArticle(String articleId, UserBean articleUser);

        UserBean getUser();

        boolean isLoggedIn();
    }
}
