/*
 * Drives a user's main-info screen. On init it reads a user id and an optional preloaded detail,
 * then either shows that detail or starts a load. Requests go out through the method object and
 * come back asynchronously through the @BindObserver callbacks, which update the view.
 * loadFirstPage and loadNextPage read userDetail, so they need it set first, either from the
 * launch data or by a successful onUserDetailCallback.
 */
package com.lanravo.apps.android.base.ui.usermaininfo;

import android.os.Bundle;
import android.text.TextUtils;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.UserMainInfoBean;

import java.util.List;

public class UserMainInfoPresenter extends IPresenter<IUserMainInfoContract.View, IUserMainInfoContract.Method> {

    private String userId;
    private UserMainInfoBean userDetail;

    public UserMainInfoPresenter(IUserMainInfoContract.View view, IUserMainInfoContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle extra) {
        super.onInit(extra);

        MixDataBundle bundle = new MixDataBundle(view.getIntent(), extra);
        userId = bundle.getString("userId", null);
        userDetail = (UserMainInfoBean) bundle.getSerializable("userDetailBean");

        // Without a user id the screen closes and nothing is loaded.
        if (TextUtils.isEmpty(userId)) {
            view.close();
        } else {
            // A detail passed at launch is shown directly and no request is sent.
            if (userDetail != null) {
                view.showUserInfo(userDetail);
            } else {
                loadUserDetail();
            }
        }
    }

    public void loadUserDetail() {
        view.showLoading();
        methods.loadUserMainInfo(userId);
    }

    @BindObserver
    public void onUserDetailCallback(boolean success, UserMainInfoBean userMainInfo, String errorMsg) {
        if (success) {
            // Kept so later page loads can take the user from it.
            userDetail = userMainInfo;
            view.showUserInfo(userMainInfo);
        } else {
            view.showError();
        }
    }

    /**
     * Requires userDetail to be set. The reply arrives later through onUserArticleListCallback.
     */
    public void loadFirstPage() {
        methods.refreshArticles(userDetail.getUser());
    }

    public void loadNextPage() {
        methods.loadMoreArticles(userDetail.getUser());
    }

    @BindObserver
    public void onUserArticleListCallback(boolean refresh, boolean hasMore, List<ArticleBean> articles) {
        view.showArticles(refresh, hasMore, articles);
    }

    public boolean isLoggedIn() {
        return methods.checkLogin();
    }

    public void toggleLike(ArticleBean article) {
        // When the user is not logged in, the login screen opens and no like request is sent.
        if (!methods.checkLogin()) {
            view.openLogin();
        } else {
            // The article's current liked flag decides the direction: a liked article is unliked,
            // anything else is liked.
            if (article.isLiked()) {
                methods.unlikeArticle(article.getId(), article.getUser(), article);
            } else {
                methods.likeArticle(article.getId(), article.getUser(), article);
            }
        }
    }

    @BindObserver
    public void onLikeCallback(ArticleBean article, boolean success, boolean liked) {
        // On failure the article and the view are left unchanged.
        if (success) {
            article.setLiked(liked);
            if (liked) {
                // The count moves one step in the direction of the new state. For example, 5 likes
                // become 6 on a like and 4 on an unlike.
                article.setLikeCount(article.getLikeCount() + 1);
               view.showToast("");
            } else {
                article.setLikeCount(article.getLikeCount() - 1);
               view.showToast("");
            }
            // Redraws the changed article once its flag and count have been updated.
            view.refreshArticle(article);
        }
    }
}
