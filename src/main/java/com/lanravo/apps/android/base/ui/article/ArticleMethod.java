/*
 * Builds the HTTP requests behind an article screen: recording a view, loading the article detail,
 * paging through comments, adding comments, and liking or collecting the article and its comments.
 * Results for s_1 to s_5 come back through the observers that ArticleMethod$$$AnnotationBinder
 * registers, which call the @BindObserver methods. Those methods update paging or in-flight state
 * and post follow-up states such as s_1_1 and s_4_1 on the StateRecord. Running calls are kept in
 * fields, so repeats either cancel the previous call or are skipped while one is in flight, and
 * release cancels them all.
 */
package com.lanravo.apps.android.base.ui.article;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.community.CommentBean;
import com.lanravo.apps.android.base.dataset.community.UserBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.request.AddCommentRequest;
import com.lanravo.apps.android.base.request.CollectArticleRequest;
import com.lanravo.apps.android.base.request.GetArticleDetailRequest;
import com.lanravo.apps.android.base.request.GetCommentRequest;
import com.lanravo.apps.android.base.request.LikeArticleRequest;
import com.lanravo.apps.android.base.request.LikeCommentRequest;
import com.lanravo.apps.android.base.request.UnCollectArticleRequest;
import com.lanravo.apps.android.base.request.UnLikeArticleRequest;
import com.lanravo.apps.android.base.request.UnLikeCommentRequest;
import com.lanravo.apps.android.base.request.ViewArticleRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class ArticleMethod extends ModuleMethod implements IArticleContract.Method {

    /**
     * Current user, built lazily by getUser; viewArticle sets it to null so the next getUser
     * rebuilds it from the user module.
     */
    private UserBean user;
    /**
     * Index of the last comment page received successfully; only onCommentRequestCallback sets it,
     * and loadMoreComments reads it to ask for the next page.
     */
    private int commentPage = 0;
    /**
     * Paging cursor from the last successful comment response, sent with the next
     * loadMoreComments; it stays null if the response carried no cursor.
     */
    private String cursor;
    private Call viewCall;
    private Call articleDetailCall;
    private Call commentListCall;
    /**
     * In-flight like or unlike call per comment id; an entry blocks further like and unlike
     * requests for that comment until onLikeCommentCallback removes it or release clears the map.
     */
    HashMap<String, Call> likeCommentCalls = new HashMap<>();
    /**
     * Non-null while a like or unlike of the article is running; both directions share it and
     * onLikeCallback resets it. collectArticleCall plays the same role for collect and uncollect.
     */
    private Call likeArticleCall;
    private Call collectArticleCall;

    public ArticleMethod(CustomApplication customApplication) {
        super(customApplication);
    }

    @Override
    public void setStateRecord(StateRecord record) {
        super.setStateRecord(record);
        Analyzer.a(this, record);
    }

    @Override
    public void release() {
        super.release();
        if (viewCall != null) {
            viewCall.cancel();
        }
        if (articleDetailCall != null) {
            articleDetailCall.cancel();
        }
        if (commentListCall != null) {
            commentListCall.cancel();
        }
        // The per-comment calls are cancelled and the map emptied, so no stale entries remain to
        // block later comment likes.
        for (Call call : likeCommentCalls.values()) {
            call.cancel();
        }
        likeCommentCalls.clear();
        if (likeArticleCall != null) {
            likeArticleCall.cancel();
        }
        if (collectArticleCall != null) {
            collectArticleCall.cancel();
        }

    }

    @Override
    public void viewArticle(String articleID) {
        if (viewCall != null) {
            viewCall.cancel();
        }
        // Dropping the cached user makes getUser on the next line rebuild it from the current user
        // entity, so the view is sent with up-to-date account data.
        user = null;
        ViewArticleRequest request = new ViewArticleRequest();
        request.uid = getUser().getId();
        request.articleId = articleID;
        // Unlike the other requests this one gets no state id or state record; the call is kept
        // only so a later viewArticle or release can cancel it.
        viewCall = httpModule.newBackupCall(request);
    }

    @Override
    public void loadArticleDetail(String id) {
        if (articleDetailCall != null) {
            articleDetailCall.cancel();
        }
        GetArticleDetailRequest request = new GetArticleDetailRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.articleId = id;
        // The uid sent is the mobile number, the same value getUser uses as the UserBean id.
        request.uid = userModule.getUserEntity().getMobile();
        articleDetailCall = httpModule.newBackupCall(request);
    }

    @Override
    public void loadComments(String articleId) {
        // Cancelling the previous list call, whether a reload or a load-more, stops an earlier
        // comment request from completing after this reload.
        if (commentListCall != null) {
            commentListCall.cancel();
        }
        UserBean user = getUser();
        GetCommentRequest request = new GetCommentRequest();
        request.setStateId("s_1");
        request.setStateRecord(stateRecord);
        request.tag = 0;
        request.pageNum = 0;
        request.articleId = articleId;
        // A reload always asks for the first page, so no cursor is sent.
        request.cursor = null;
        request.uid = user.getId();
        commentListCall = httpModule.newBackupCall(request);
    }

    @Override
    public void loadMoreComments(String articleId) {
        if (commentListCall != null) {
            commentListCall.cancel();
        }
        UserBean user = getUser();
        GetCommentRequest request = new GetCommentRequest();
        request.setStateId("s_1");
        request.setStateRecord(stateRecord);
        // Example: after the first page arrives commentPage is 0, so this asks for page 1 with
        // that response's cursor. commentPage advances only on success, so a failed load-more asks
        // for the same page again.
        request.tag = commentPage + 1;
        request.pageNum = commentPage + 1;
        request.articleId = articleId;
        request.cursor = cursor;
        request.uid = user.getId();
        commentListCall = httpModule.newBackupCall(request);
    }

    /**
     * Handles the s_1 result. On success it stores the page and cursor, turns each cList entry
     * into a CommentBean, and posts s_1_1 with true, an end-of-list flag and the list. On failure
     * it posts s_1_1 with false, false and null.
     */
    @BindObserver
    public void onCommentRequestCallback(int page, boolean success, JSONObject object, String message) {
        if (success) {
            commentPage = page;
            cursor = object.getString("cursor");
            JSONArray array = object.getJSONArray("cList");
            List<CommentBean> list = null;
            // A missing or empty cList leaves list null rather than empty, and that null also sets
            // the end-of-list flag; for example 7 comments give true, 10 give false.
            if (array != null && array.size() != 0) {
                list = new LinkedList<>();
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    CommentBean bean = new CommentBean();
                    bean.parse(array.getJSONObject(i));
                    list.add(bean);
                }
            }
            // fewer than 10 comments means there are no more pages
            stateRecord.a("s_1_1", true, list == null || list.size() < 10, list);
        } else {
            stateRecord.a("s_1_1", false, false, null);
        }
    }

    @Override
    public void addComment(String articleID, String content) {
        // The new comment is prefilled from the current user and attached as the request tag;
        // onCommentCallback receives a CommentBean for s_2 and completes it.
        UserBean user = getUser();
        CommentBean bean = new CommentBean();
        bean.uid = user.getId();
        bean.avatarPath = user.getAvatar();
        bean.nickName = user.getNickname();
        bean.content = content;

        AddCommentRequest request = new AddCommentRequest();
        request.setStateId("s_2");
        request.setStateRecord(stateRecord);
        request.tag = bean;
        request.articleId = articleID;
        request.avatar = bean.avatarPath;
        request.content = content;
        request.nickname = bean.nickName;
        request.userId = bean.uid;
        httpModule.newBackupCall(request);
    }

    @BindObserver
    public void onCommentCallback(CommentBean bean, boolean success, JSONObject object, String message) {
        // On success the server's commentId and time are written into the bean, which is posted on
        // s_2_1 with no message; on failure s_2_1 gets false, no bean and the server message.
        if (success) {
            bean.commentId = object.getString("commentId");
            bean.timeStr = object.getString("time");
            stateRecord.a("s_2_1", true, bean, null);
        } else {
            stateRecord.a("s_2_1", false, null, message);
        }
    }

    @Override
    public void likeComment(String articleID, CommentBean commentBean) {
        String commentId = commentBean.commentId;
        // Only one like or unlike per comment can run at a time: while the map holds this id the
        // request is skipped, so repeated taps send a single call.
        if (likeCommentCalls.get(commentId) == null) {
            LikeCommentRequest request = new LikeCommentRequest();
            request.setStateId("s_3");
            request.setStateRecord(stateRecord);
            request.tag = new Pair<>(commentId, true);
            request.commentId = commentId;
            request.articleId = articleID;
            request.uid = getUser().getId();
            Call call = httpModule.newBackupCall(request);
            likeCommentCalls.put(commentId, call);
        }
    }

    @Override
    public void unlikeComment(String articleId, CommentBean commentBean) {
        String commentId = commentBean.commentId;
        // Same guard, map and state id as likeComment; the tag pair carries false here and true
        // there, which is how onLikeCommentCallback learns the direction.
        if (likeCommentCalls.get(commentId) == null) {
            UnLikeCommentRequest request = new UnLikeCommentRequest();
            request.setStateId("s_3");
            request.setStateRecord(stateRecord);
            request.tag = new Pair<>(commentId, false);
            request.commentId = commentId;
            request.articleId = articleId;
            request.uid = getUser().getId();
            Call call = httpModule.newBackupCall(request);
            likeCommentCalls.put(commentId, call);
        }
    }

    /**
     * Posts s_3_1 with the outcome, comment id and direction in both branches. It then removes the
     * map entry whether or not the request succeeded, so the comment can be liked or unliked
     * again.
     */
    @BindObserver
    public void onLikeCommentCallback(Pair<String, Boolean> commentId_isLike, boolean success, JSONObject object, String message) {
        String commentId = commentId_isLike.first;
        boolean isLike = commentId_isLike.second;
        if (success) {
            stateRecord.a("s_3_1", true, commentId, isLike);
        } else {
            stateRecord.a("s_3_1", false, commentId, isLike);
        }
        likeCommentCalls.remove(commentId);
    }

    @Override
    public void unlikeArticle(String articleId, UserBean articleUser) {
        // unlikeArticle and likeArticle share likeArticleCall, so while either is running any
        // further like or unlike is ignored; authorUid is null when no author is given.
        if (likeArticleCall == null) {
            UnLikeArticleRequest request = new UnLikeArticleRequest();
            request.setStateRecord(stateRecord);
            request.setStateId("s_4");
            request.tag = false;
            request.articleId = articleId;
            request.authorUid = articleUser == null ? null : articleUser.getId();
            request.uid = getUser().getId();
            likeArticleCall = httpModule.newBackupCall(request);
        }
    }

    @Override
    public void likeArticle(String articleId, UserBean articleUser) {
        if (likeArticleCall == null) {
            LikeArticleRequest request = new LikeArticleRequest();
            request.setStateRecord(stateRecord);
            request.setStateId("s_4");
            request.tag = true;
            request.articleId = articleId;
            request.authorUid = articleUser == null ? null : articleUser.getId();
            request.uid = getUser().getId();
            likeArticleCall = httpModule.newBackupCall(request);
        }
    }

    @BindObserver
    public void onLikeCallback(boolean success, boolean isLike, JSONObject object, String message) {
        // Clearing the field after success and failure alike is what lets the next like or unlike
        // through.
        stateRecord.a("s_4_1", isLike, success);
        likeArticleCall = null;
    }

    @Override
    public void uncollectArticle(String articleId, UserBean articleUser) {
        // Same pattern as the article like: collect and uncollect share collectArticleCall, and
        // the tag is false here and true in collectArticle.
        if (collectArticleCall == null) {
            UnCollectArticleRequest request = new UnCollectArticleRequest();
            request.setStateRecord(stateRecord);
            request.setStateId("s_5");
            request.tag = false;
            request.articleId = articleId;
            request.authorUid = articleUser == null ? null : articleUser.getId();
            request.uid = getUser().getId();
            collectArticleCall = httpModule.newBackupCall(request);
        }

    }

    @Override
    public void collectArticle(String articleId, UserBean articleUser) {
        if (collectArticleCall == null) {
            CollectArticleRequest request = new CollectArticleRequest();
            request.setStateRecord(stateRecord); 
            request.setStateId("s_5");
            request.tag = true;
            request.articleId = articleId;
            request.authorUid = articleUser == null ? null : articleUser.getId();
            request.uid = getUser().getId();
            collectArticleCall = httpModule.newBackupCall(request);
        }
    }

    @BindObserver
    public void onCollectCallback(boolean success, boolean isCollected, JSONObject object, String message) {
        // Resetting collectArticleCall reopens collect and uncollect for the next request,
        // whatever the outcome.
        stateRecord.a("s_5_1", isCollected, success);
        collectArticleCall = null;
    }

    @Override
    public UserBean getUser() {
        // Built once from the user entity and cached: the id is the mobile number, and canWithdraw
        // is set only when income data exists, otherwise it keeps the UserBean default.
        if (user == null) {
            UserEntity ue = userModule.getUserEntity();
            user = new UserBean();
            user.setId(ue.getMobile());
            user.setNickname(ue.getNickname());
            user.setAvatar(ue.getAvatar());
            IncomeEntity entity = userModule.getIncomeEntity();
            if (entity != null) {
                user.setCanWithdraw(entity.isCanWithdraw());
            }
        }
        return user;
    }

    @Override
    public boolean isLoggedIn() {
        // Read from the user module on every call rather than from the cached user, so it reflects
        // the current login state.
        return userModule.getUserEntity().isLoggedIn();
    }
}
