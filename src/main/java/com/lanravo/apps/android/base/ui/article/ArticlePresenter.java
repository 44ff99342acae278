/*
 * Each user action checks the login where needed and calls a method on methods; the outcome comes
 * back in the matching @BindObserver callback. Those callbacks are wired up by the generated
 * binder. The callbacks update the cached article and comment list, then the view. A successful
 * article load always triggers the first comment page, so the comment list is rebuilt on each
 * load. Only the article id and the openComment flag survive a saved state.
 */
package com.lanravo.apps.android.base.ui.article;

import android.os.Bundle;
import android.text.TextUtils;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.community.ArticleDetailBean;
import com.lanravo.apps.android.base.dataset.community.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The article screen: loads the article (counting the view), then its comments page by page; adds
 * comments, likes and unlikes the article and its comments, collects and uncollects it. Each of
 * those asks for a login first. With "openComment" the screen goes to the comments once the
 * first page of them is shown.
 */
public class ArticlePresenter extends IPresenter<IArticleContract.View, IArticleContract.Method> {

    private String articleId;
    private boolean openComment;
    private ArticleDetailBean article;
    private final List<CommentBean> comments = new ArrayList<>();

    public ArticlePresenter(IArticleContract.View view, IArticleContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Values are read through a bundle made from both the launch intent and the saved state.
        MixDataBundle bundle = new MixDataBundle(view.getIntent(), savedInstanceState);
        articleId = bundle.getString("articleId", null);
        openComment = bundle.getBoolean("openComment", false);
        // Without an article id the screen closes and nothing is requested.
        if (TextUtils.isEmpty(articleId)) {
            view.close();
            return;
        }
        // The view is counted only on first creation, not when the screen is restored.
        if (savedInstanceState == null) {
            methods.viewArticle(articleId);
        }
        // The article is fetched again even on restore, because only its id is saved.
        loadArticle();
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        MixDataBundle bundle = new MixDataBundle(outState);
        bundle.putString("articleId", articleId);
        // The article and comments are not saved; loadArticle rebuilds them.
        bundle.putBoolean("openComment", openComment);
    }

    public void loadArticle() {
        view.showLoading();
        methods.loadArticleDetail(articleId);
    }

    @BindObserver
    public void onArticleDetailCallback(boolean success, ArticleDetailBean detail, String message) {
        if (success) {
            article = detail;
            view.showArticle(detail);
            // Clearing here keeps a reload from adding the first page on top of the old comments.
            comments.clear();
            methods.loadComments(articleId);
        } else {
            view.showError();
        }
    }

    public void loadMoreComments() {
        // The next page arrives in onCommentListCallback and is appended there.
        methods.loadMoreComments(articleId);
    }

    @BindObserver
    public void onCommentListCallback(boolean success, boolean isEnd, List<CommentBean> list) {
        // A failed or null page adds nothing, but the view is still told, so it can end its
        // loading state.
        if (success && list != null) {
            comments.addAll(list);
        }
        view.showComments(success, isEnd, list);
        if (openComment && success) {
            // The flag is cleared so the scroll happens once, and the cleared value is what
            // onSaveState stores.
            openComment = false;
            view.scrollToComments();
        }
    }

    public void addComment(String content) {
        if (!methods.isLoggedIn()) {
            view.openLogin();
            return;
        }
        view.showProgress("发表中...");
        methods.addComment(articleId, content);
    }

    @BindObserver
    public void onAddCommentCallback(boolean success, CommentBean comment, String message) {
        view.dismissProgress();
        if (success) {
            // A new comment goes to the front of the cached list.
            comments.add(0, comment);
            view.showAddedComment(comment);
        } else {
            view.showToast(message);
        }
    }

    public void toggleCommentLike(CommentBean comment) {
        if (!methods.isLoggedIn()) {
            view.openLogin();
        } else if (comment.liked) {
            methods.unlikeComment(articleId, comment);
        } else {
            methods.likeComment(articleId, comment);
        }
    }

    @BindObserver
    public void onCommentLikeCallback(boolean success, String commentId, boolean isLike) {
        if (!success) {
            return;
        }
        // Every cached comment with a matching id is updated and redrawn.
        for (CommentBean comment : comments) {
            if (commentId.equals(comment.commentId)) {
                comment.liked = isLike;
                // A comment with liked false and likeCount 4 becomes liked true and 5 after a
                // successful like.
                comment.likeCount += isLike ? 1 : -1;
                view.refreshComment(comment);
            }
        }
    }

    public void toggleLike() {
        // Before the article has loaded this does nothing, not even the login prompt.
        if (article == null) {
            return;
        }
        if (!methods.isLoggedIn()) {
            view.openLogin();
        } else if (article.isLiked()) {
            methods.unlikeArticle(articleId, article.getUser());
        } else {
            methods.likeArticle(articleId, article.getUser());
        }
    }

    @BindObserver
    public void onLikeCallback(boolean success, boolean isLike) {
        if (success) {
            article.setLiked(isLike);
            // The count is adjusted locally rather than reloaded: 10 likes become 11 after a like,
            // or 9 after an unlike.
            article.setLikeCount(article.getLikeCount() + (isLike ? 1 : -1));
            view.showLikeState(article);
        }
    }

    public void toggleCollect() {
        if (article == null) {
            return;
        }
        if (!methods.isLoggedIn()) {
            view.openLogin();
        } else if (article.isCollected()) {
            methods.uncollectArticle(articleId, article.getUser());
        } else {
            methods.collectArticle(articleId, article.getUser());
        }
    }

    @BindObserver
    public void onCollectCallback(boolean success, boolean isCollected) {
        if (success) {
            // Collecting keeps no count; only the flag changes before the view refreshes.
            article.setCollected(isCollected);
            view.showCollectState(article);
        }
    }

    public ArticleDetailBean getArticle() {
        return article;
    }
}
