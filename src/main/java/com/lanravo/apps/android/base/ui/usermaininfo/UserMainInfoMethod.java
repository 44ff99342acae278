/*
 * Sends the network requests for a user's main-info screen and turns the replies into state
 * notifications. Each request carries the shared stateRecord, so its reply reaches
 * onUserArticleListCallback or onLikeArticleCallback, which parse or adjust the data and publish
 * it on the same record. One Call is kept for main info and one for the article list, and each new
 * request of either kind cancels the previous one. Like and unlike calls are tracked per article
 * id. release cancels everything still pending.
 */
package com.lanravo.apps.android.base.ui.usermaininfo;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.UserBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.GetUserArticleListRequest;
import com.lanravo.apps.android.base.request.GetUserMainInfoRequest;
import com.lanravo.apps.android.base.request.LikeArticleRequest;
import com.lanravo.apps.android.base.request.UnLikeArticleRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class UserMainInfoMethod extends ModuleMethod implements IUserMainInfoContract.Method {

    /**
     * Page of the last list reply that succeeded, starting at 0. Refresh requests this page and
     * load-more requests pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Pending like or unlike Call per article id. While an entry exists, further like and unlike
     * requests for that article are not sent.
     */
    HashMap<String, Call> likeCalls = new HashMap<>();

    private Call mainInfoCall;
    private Call articleListCall;

    /**
     * Built once by getCurrentUser from the user module's entity and then reused.
     */
    private UserBean currentUser;

    public UserMainInfoMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public void setStateRecord(StateRecord stateRecord) {
        super.setStateRecord(stateRecord);
        Analyzer.a(this, stateRecord);
    }

    @Override
    public void release() {
        super.release();
        if (mainInfoCall != null) {
            mainInfoCall.cancel();
        }
        if (articleListCall != null) {
            articleListCall.cancel();
        }
        // Cancels every pending like or unlike call. Clearing the map afterwards keeps stale
        // entries from blocking later requests.
        for (Call c : likeCalls.values()) {
            c.cancel();
        }
        likeCalls.clear();
    }

    @Override
    public void loadUserMainInfo(String userId) {
        // Only one main-info request stays in flight, so a new load cancels the previous one.
        if (mainInfoCall != null) {
            mainInfoCall.cancel();
        }
        GetUserMainInfoRequest request = new GetUserMainInfoRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("");
        request.currentUserId = getCurrentUser().getId();
        request.userId = userId;
        // The returned Call is kept so a later load or release can cancel it.
        mainInfoCall = httpModule.newBackupCall(request);
    }

    @Override
    public void refreshArticles(UserBean user) {
        if (articleListCall != null) {
            articleListCall.cancel();
        }
        UserBean userContainer = getCurrentUser();
        GetUserArticleListRequest request = new GetUserArticleListRequest();
        request.setStateId("");
        request.setStateRecord(stateRecord);
        // The tag carries the requested user and page back to onUserArticleListCallback. On
        // success, that callback stores p.second into pageIndex.
        request.tag = new Pair<>(user, pageIndex);
        request.userId = user.getId();
        request.currentUserId = userContainer.getId();
        request.page = pageIndex;
        articleListCall = httpModule.newBackupCall(request);
    }

    @Override
    public void loadMoreArticles(UserBean user) {
        if (articleListCall != null) {
            articleListCall.cancel();
        }
        UserBean userContainer = getCurrentUser();
        GetUserArticleListRequest request = new GetUserArticleListRequest();
        request.setStateId("");
        request.setStateRecord(stateRecord);
        // With pageIndex 2, page 3 is requested. pageIndex becomes 3 only if that reply succeeds,
        // so a failed load-more can simply be retried.
        request.tag = new Pair<>(user, pageIndex + 1);
        request.userId = user.getId();
        request.currentUserId = userContainer.getId();
        request.page = pageIndex + 1;
        articleListCall = httpModule.newBackupCall(request);
    }

    @Override
    public void unlikeArticle(String articleId, UserBean articleUser, ArticleBean article) {
        // Allows at most one like or unlike request per article. If one is already pending, both
        // methods return without sending anything.
        Call call = likeCalls.get(articleId);
        if (call == null) {
            UnLikeArticleRequest unLikeRequest = new UnLikeArticleRequest();
            unLikeRequest.setStateRecord(stateRecord);
            unLikeRequest.setStateId("");
            unLikeRequest.tag = article;
            unLikeRequest.articleId = articleId;
            unLikeRequest.authorUid = articleUser.getId();
            // The uid comes from the static UserModule's current user union id, not from
            // getCurrentUser.
            unLikeRequest.uid = UserModule.getCurrentUser().getUnionId();
            call = httpModule.newBackupCall(unLikeRequest);
            likeCalls.put(articleId, call);
        }
    }

    @Override
    public void likeArticle(String articleId, UserBean articleUser, ArticleBean article) {
        Call call = likeCalls.get(articleId);
        if (call == null) {
            LikeArticleRequest likeRequest = new LikeArticleRequest();
            likeRequest.setStateRecord(stateRecord);
            likeRequest.setStateId("");
            likeRequest.tag = article;
            likeRequest.articleId = articleId;
            likeRequest.authorUid = articleUser.getId();
            likeRequest.uid = UserModule.getCurrentUser().getUnionId();
            call = httpModule.newBackupCall(likeRequest);
            likeCalls.put(articleId, call);
        }
    }

    @BindObserver
    public void onLikeArticleCallback(ArticleBean article, boolean success, JSONObject result, String error) {
        // Publishes the article, the success flag and the negation of its current liked value. The
        // presenter applies that value as the new liked state.
        stateRecord.a("", article, success, !article.isLiked());
        // Frees the article's slot so it can be liked or unliked again. The removal matches only
        // if article.getId() equals the articleId the call was stored under.
        likeCalls.remove(article.getId());
    }

    @BindObserver
    public void onUserArticleListCallback(Pair<UserBean, Integer> p, boolean success, JSONObject result, String error) {
        if (success) {
            // Only a successful reply advances the page, taking the page number from the request's
            // tag.
            pageIndex = p.second;
            JSONArray aList = result.getJSONArray("aList");

            // Stays null when aList is missing or empty.
            List<ArticleBean> articles = null;
            if (aList != null && aList.size() != 0) {
                articles = new LinkedList<>();
                int length = aList.size();
                for (int index = 0; index < length; index++) {
                    ArticleBean article = new ArticleBean();
                    article.parse(aList.getJSONObject(index));
                    // Each article gets the list owner as its user, because toggleLike later
                    // passes article.getUser() to like and unlike.
                    article.setUser(p.first);
                    articles.add(article);
                }
            }
            // Publishes true, then a flag that is true when the page is null or has fewer than 10
            // articles, then the list. For example, 7 articles give true and 10 give false.
            stateRecord.a("", true, articles == null || articles.size() < 10, articles);
        } else {
            // A failed reply publishes false, false and a null list, and leaves pageIndex
            // unchanged.
            stateRecord.a("", false, false, null);
        }
    }

    public UserBean getCurrentUser() {
        if (currentUser == null) {
            UserEntity user = userModule.getUserEntity();
            currentUser = new UserBean();
            currentUser.setId(user.getUid());
            currentUser.setNickname(user.getNickname());
            currentUser.setAvatar(user.getAvatar());
        }
        return currentUser;
    }

    @Override
    public boolean checkLogin() {
        // Reads the user entity afresh on every call, so the answer follows the current login
        // state.
        return userModule.getUserEntity().isLoggedIn();
    }

}
