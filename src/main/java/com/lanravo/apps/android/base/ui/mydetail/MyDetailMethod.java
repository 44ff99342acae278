/*
 * Issues the network requests behind the personal detail screen and turns their replies into state
 * updates. refresh loads the user detail, two pairs of methods fetch comment and collect history
 * by page and cursor, and two more send unlike or like requests. Every request shares stateRecord
 * and is started with httpModule.newBackupCall. The returned Call is kept so that a newer
 * user-detail, comment or collect request cancels the older one, and release cancels them all.
 * Replies arrive through the @BindObserver callbacks, which update paging fields and pass parsed
 * ArticleBean lists or the like outcome to the record.
 */
package com.lanravo.apps.android.base.ui.mydetail;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.UserBean;
import com.lanravo.apps.android.base.dataset.community.UserDetailBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.GetCollectHistoryRequest;
import com.lanravo.apps.android.base.request.GetCommentHistoryRequest;
import com.lanravo.apps.android.base.request.GetUserDetailRequest;
import com.lanravo.apps.android.base.request.LikeArticleRequest;
import com.lanravo.apps.android.base.request.UnLikeArticleRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class MyDetailMethod extends ModuleMethod
        implements IMyDetailContract.Method {

    /**
     * Page numbers change only when a history reply succeeds, and are then set from the page
     * carried in the request tag. Comments start at 1 and collects at 0, so the first loadMore
     * asks for collect page 0.
     */
    private int commentPage = 1;
    private int collectPage = 0;
    /**
     * Each cursor holds the "cursor" field of the last successful reply. commentCursor is seeded
     * from the UserDetailBean while it is still null; collectCursor starts null and is sent as is.
     */
    private String commentCursor;
    private String collectCursor;
    /**
     * Built lazily by getUser and reused afterwards.
     */
    private UserBean userBean;

    /**
     * The last Call of each kind, kept so it can be cancelled by the next request of that kind or
     * by release.
     */
    private Call commentCall;
    private Call collectCall;
    private Call userDetailCall;

    /**
     * In-flight like and unlike calls, keyed by article id. An entry blocks a second request for
     * the same article until onLikeArticleCallback removes it.
     */
    HashMap<String, Call> likeCalls = new HashMap<>();

    public MyDetailMethod(CustomApplication application) {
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
        // Cancels every Call still held, including all like calls, then empties the map so later
        // like requests for the same articles are not blocked by stale entries.
        if (userDetailCall != null) {
            userDetailCall.cancel();
        }
        if (commentCall != null) {
            commentCall.cancel();
        }
        if (collectCall != null) {
            collectCall.cancel();
        }
        for (Call call : likeCalls.values()) {
            call.cancel();
        }
        likeCalls.clear();
    }

    /* 加载基础数据 */
    @Override
    public void refresh() {
        // Cancelling first leaves only the latest user-detail request outstanding.
        if (userDetailCall != null) {
            userDetailCall.cancel();
        }
        GetUserDetailRequest request = new GetUserDetailRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("");
        // The id comes from getUser, which uses the stored mobile number as the user id.
        request.userId = getUser().getId();
        userDetailCall = httpModule.newBackupCall(request);
    }

    /* ================================================================================================================================================================================================================================================================================================================================
     *   评论
     */

    @Override
    public void updateUserDetail(UserDetailBean userDetail) {
        if (commentCall != null) {
            commentCall.cancel();
        }
        // The UserDetailBean's cursor is used only while commentCursor is null. After a successful
        // reply, the server's cursor takes over and is not overwritten here.
        if (commentCursor == null) {
            commentCursor = userDetail.getCursor();
        }
        UserBean c_userBean = getUser();
        GetCommentHistoryRequest request = new GetCommentHistoryRequest();
        request.setStateId("");
        request.setStateRecord(stateRecord);
        // The tag pairs the user with the requested page, so the reply callback learns which page
        // it answered. commentPage itself stays unchanged until then.
        request.tag = new Pair<>(c_userBean, commentPage);
        request.userId = c_userBean.getId();
        request.pageNum = commentPage;
        request.cursor = commentCursor;
        commentCall = httpModule.newBackupCall(request);
    }

    @Override
    public void cacheUserDetail(UserDetailBean userDetail) {
        if (commentCall != null) {
            commentCall.cancel();
        }
        if (commentCursor == null) {
            commentCursor = userDetail.getCursor();
        }
        UserBean c_userBean = getUser();
        GetCommentHistoryRequest request = new GetCommentHistoryRequest();
        request.setStateId("");
        request.setStateRecord(stateRecord);
        // Asks for the page after the last loaded one. With commentPage at 1 this requests page 2,
        // and commentPage becomes 2 only if that reply succeeds, so a failed call retries page 2.
        request.tag = new Pair<>(c_userBean, commentPage + 1);
        request.userId = c_userBean.getId();
        request.pageNum = commentPage + 1;
        request.cursor = commentCursor;
        commentCall = httpModule.newBackupCall(request);
    }

    @BindObserver
    public void onCommentHistoryCallback(Pair<UserBean, Integer> user, boolean isSuccess,
                                         JSONObject response, String errMsg) {
        if (isSuccess) {
            List<ArticleBean> aList = null;
            // The page is taken from the tag of the request that produced this reply. A reply
            // without a cursor field stores null, and the next request then reseeds the cursor
            // from the UserDetailBean.
            commentPage = user.second;
            commentCursor = response.getString("cursor");
            JSONArray currentPage = response.getJSONArray("aList");
            // A missing or empty aList leaves the list null rather than empty. Each entry is
            // parsed, in order, into a new ArticleBean.
            if (currentPage != null && currentPage.size() != 0) {
                aList = new LinkedList<>();
                for (int i = 0, length = currentPage.size(); i < length; i++) {
                    ArticleBean article = new ArticleBean();
                    article.parse(currentPage.getJSONObject(i));
                    aList.add(article);
                }
            }
            // The end flag is true when no articles came back or fewer than ten did. For example,
            // 7 articles give true, while exactly 10 give false and allow another page.
            stateRecord.a("", true, aList == null || aList.size() < 0x000a, aList);
        } else {
            // On failure the page and cursor are kept, and the record receives false for both
            // flags and a null list.
            stateRecord.a("", false, false, null);
        }
    }
    /*
     *   评论
     * ================================================================================================================================================================================================================================================================================================================================= */

    /* ================================================================================================================================================================================================================================================================================================================================
     *   收藏
     */

    @Override
    public void loadMore() {
        // Requests the current collectPage without advancing it. Starting from 0, the first call
        // asks for page 0 with a null cursor.
        if (collectCall != null) {
            collectCall.cancel();
        }
        UserBean c_userBean = getUser();
        GetCollectHistoryRequest request = new GetCollectHistoryRequest();
        request.setStateId("");
        request.setStateRecord(stateRecord);
        request.tag = new Pair<>(c_userBean, collectPage);
        request.userId = c_userBean.getId();
        request.pageNum = collectPage;
        request.cursor = collectCursor;
        collectCall = httpModule.newBackupCall(request);
    }

    @Override
    public void reload() {
        if (collectCall != null) {
            collectCall.cancel();
        }
        UserBean c_userBean = getUser();
        GetCollectHistoryRequest request = new GetCollectHistoryRequest();
        request.setStateId("");
        request.setStateRecord(stateRecord);
        // Requests collectPage + 1. With collectPage at 0 this asks for page 1, and collectPage
        // moves to 1 only when that reply succeeds.
        request.tag = new Pair<>(c_userBean, collectPage + 1);
        request.userId = c_userBean.getId();
        request.pageNum = collectPage + 1;
        request.cursor = collectCursor;
        collectCall = httpModule.newBackupCall(request);
    }

    @BindObserver
    public void onCollectHistoryCallback(Pair<UserBean, Integer> user, boolean isSuccess,
                                         JSONObject response, String errMsg) {
        if (isSuccess) {
            List<ArticleBean> aList = null;
            // Same handling as the comment callback, including the fewer-than-ten end rule, but it
            // updates the collect page and cursor.
            collectPage = user.second;
            collectCursor = response.getString("cursor");
            JSONArray currentPage = response.getJSONArray("aList");
            if (currentPage != null && currentPage.size() != 0) {
                aList = new LinkedList<>();
                for (int i = 0, length = currentPage.size(); i < length; i++) {
                    ArticleBean article = new ArticleBean();
                    article.parse(currentPage.getJSONObject(i));
                    aList.add(article);
                }
            }
            stateRecord.a("", true, aList == null || aList.size() < 0x000a, aList);
        } else {
            stateRecord.a("", false, false, null);
        }
    }
    /*
     *   收藏
     * ================================================================================================================================================================================================================================================================================================================================= */

    @Override
    public void handleArticleAction(String state, ArticleBean article) {
        // The key is the id passed in, which MyDetailPresenter.toggleLike supplies as the article
        // id. If a call for it is already held, nothing is sent.
        Call call = likeCalls.get(state);
        if (call == null) {
            UnLikeArticleRequest request = new UnLikeArticleRequest();
            request.setStateRecord(stateRecord);
            request.setStateId("");
            // Tagging the request with the article lets the reply update that same ArticleBean
            // object.
            request.tag = article;
            request.articleId = state;
            request.articleTag = article.getType();
            // The uid is the current user's mobile number, read from UserModule rather than from
            // getUser.
            request.uid = UserModule.getCurrentUser().getMobile();
            call = httpModule.newBackupCall(request);
            likeCalls.put(state, call);
        }
    }

    @Override
    public void handleArticleCommentAction(String state, ArticleBean article) {
        Call call = likeCalls.get(state);
        // Sends a LikeArticleRequest but shares the likeCalls map, so a like and an unlike for one
        // article cannot be pending at the same time.
        if (call == null) {
            LikeArticleRequest request = new LikeArticleRequest();
            request.setStateRecord(stateRecord);
            request.setStateId("");
            request.tag = article;
            request.articleId = state;
            request.articleTag = article.getType();
            request.uid = UserModule.getCurrentUser().getMobile();
            call = httpModule.newBackupCall(request);
            likeCalls.put(state, call);
        }
    }

    @BindObserver
    public void onLikeArticleCallback(ArticleBean article, boolean isSuccess, JSONObject response, String errMsg) {
        // The last argument is the inverse of the article's current liked flag, computed before
        // anything changes it. The success flag passes through unchanged.
        stateRecord.a("", article, isSuccess, !article.isLiked());
        // Frees the article's entry so the next toggle can send a new request, whether or not this
        // one succeeded.
        likeCalls.remove(article.getId());
    }

    /* ================================================================================================================================================================================================================================================================================================================================
     *   个人信息
     */
    @Override
    public UserBean getUser() {
        // Built once from the stored UserEntity and then cached, so later changes to the entity
        // are not reflected. The mobile number serves as the id.
        if (userBean == null) {
            UserEntity entity = userModule.getUserEntity();
            userBean = new UserBean();
            userBean.setId(entity.getMobile());
            userBean.setNickname(entity.getNickname());
            userBean.setAvatar(entity.getAvatar());
        }
        return userBean;
    }
    /*
     *   个人信息
     * ================================================================================================================================================================================================================================================================================================================================= */

    @Override
    public boolean isAuthorized() {
        // Reads the login flag from the user entity on every call, unlike getUser, which caches.
        return userModule.getUserEntity().isLoggedIn();
    }
}
