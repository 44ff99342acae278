/*
 * Drives the personal detail screen between the view and IMyDetailContract.Method. onInit shows a
 * UserDetailBean passed in the intent or saved state, or else starts loading one. The comment and
 * collect loaders ask the method object for pages, whose results come back through @BindObserver
 * callbacks and go to the view: comments through showArticles, collects through appendArticles.
 * Like outcomes are applied to the ArticleBean before it is redrawn. Opening an article and
 * toggling a like both check authorization first and open login otherwise.
 */
package com.lanravo.apps.android.base.ui.mydetail;

import android.os.Bundle;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.UserDetailBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;

import java.util.List;

public class MyDetailPresenter extends IPresenter<IMyDetailContract.View, IMyDetailContract.Method> {

    private UserDetailBean userDetail;

    public MyDetailPresenter(IMyDetailContract.View view, IMyDetailContract.Method methods) {
        super(view, methods);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Values are read through MixDataBundle from both the launching intent and
        // savedInstanceState. A missing "userDetailBean" entry triggers a fresh load instead.
        MixDataBundle bundle = new MixDataBundle(view.getIntent(), savedInstanceState);
        userDetail = (UserDetailBean) bundle.getSerializable("userDetailBean");
        if (userDetail != null) {
            view.showUserDetail(userDetail);
        } else {
            loadData();
        }
    }

    /* 加载数据 */
    public void loadData() {
        view.showLoading();
        methods.refresh();
    }

    @BindObserver
    public void onUserDetailCallback(boolean isSuccess, UserDetailBean userDetail, String errMsg) {
        if (isSuccess) {
            this.userDetail = userDetail;
            // The server's detail gets the locally built user from getUser attached before it is
            // shown.
            this.userDetail.setUser(methods.getUser());
            view.showUserDetail(userDetail);
        } else {
            view.showError();
        }
    }

    /* ================================================================================================================================================================================================================================================================================================================================
     *   评论
     */
    public void loadComments() {
        // Both comment loaders pass the current userDetail, which MyDetailMethod uses only to seed
        // its cursor. loadComments asks for the stored page and loadMoreComments for the next one.
        methods.updateUserDetail(userDetail);
    }

    public void loadMoreComments() {
        methods.cacheUserDetail(userDetail);
    }

    @BindObserver
    public void onCommentHistoryCallback(boolean isSuccess, boolean isEnd, List<ArticleBean> aList) {
        view.showArticles(isSuccess, isEnd, aList);
    }
    /*
     *   评论
     * ================================================================================================================================================================================================================================================================================================================================= */

    /* ================================================================================================================================================================================================================================================================================================================================
     *   收藏
     */
    public void loadCollects() {
        // loadCollects reaches Method.loadMore, which requests the current collect page, while
        // loadMoreCollects reaches Method.reload, which requests the next page.
        methods.loadMore();
    }

    public void loadMoreCollects() {
        methods.reload();
    }

    @BindObserver
    public void onCollectHistoryCallback(boolean isSuccess, boolean isEnd, List<ArticleBean> aList) {
        view.appendArticles(isSuccess, isEnd, aList);
    }
    /*
     *   收藏
     * ================================================================================================================================================================================================================================================================================================================================= */

    @BindObserver
    public void onLikeCallback(ArticleBean article, boolean isSuccess, boolean isLiked) {
        // A failed toggle changes nothing. On success the liked flag and the count move together:
        // a count of 5 becomes 6 when liked and 4 when unliked.
        if (isSuccess) {
            article.setLiked(isLiked);
            if (isLiked) {
                article.setLikeCount(article.getLikeCount() + 1);
                view.showToast("");
            } else {
                article.setLikeCount(article.getLikeCount() - 1);
                view.showToast("");
            }
            view.showArticle(article);
        }
    }

    public void showMessage(String msg) {
        // The one-argument form passes false as the short_ flag.
        this.showMessage(msg, false);
    }

    public void showMessage(String msg, boolean short_) {
        view.showToast(msg, short_);
    }

    public void openDetail(Bundle bundle) {
        // Opening an article needs a logged-in user. Otherwise the view opens login and the bundle
        // is not used.
        if (!methods.isAuthorized()) {
            view.openLogin();
        } else {
            view.openArticle(bundle);
        }
    }

    public void showProduct(ProductBean product) {
        view.openProduct(product);
    }

    public void toggleLike(ArticleBean article) {
        if (!methods.isAuthorized()) {
            view.openLogin();
        } else {
            // The current liked flag picks the request. handleArticleAction sends an
            // UnLikeArticleRequest and handleArticleCommentAction sends a LikeArticleRequest, each
            // keyed by the article id.
            if (article.isLiked()) {
                methods.handleArticleAction(article.getId(), article);    // 已点赞时需要关闭点赞
            } else {
                methods.handleArticleCommentAction(article.getId(), article);
            }
        }
    }
}
