/*
 * Issues the community network requests through HttpModule and turns the list responses into
 * beans. It keeps one Call per request kind and cancels the previous call before starting another
 * of that kind. For recommendations and for topics it remembers the last page number that came
 * back successfully, so that the "more" requests ask for the following page. The StateRecord
 * passed to the constructor is attached to every request, and each list request's tag carries the
 * page number that its callback receives as pageNo.
 */
package com.lanravo.apps.android.base.ui.main.pagers.community;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.community.TopicListBean;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.GetRecommendArticleListRequest;
import com.lanravo.apps.android.base.request.GetTopicListRequest;
import com.lanravo.apps.android.base.request.InitCommunityRequest;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class CommunityPageMethod {

    public CommunityPageMethod(StateRecord stateRecord) {
        this.stateRecord = stateRecord;
        Analyzer.a(this, stateRecord);
    }

    public void cancelRequests() {
        // Cancels the pending init and recommend calls, if there are any.
        if (initCall != null) { initCall.cancel(); }
        if (recommendCall != null) { recommendCall.cancel(); }
    }

    public String getUserId() {
        return UserModule.getCurrentUser().getUid();
    }

    public void requestInit() {
        // Starting a new init cancels the earlier one, and initCall is replaced with the new call.
        if (initCall != null) {
            initCall.cancel();
        }
        UserEntity user = UserModule.getCurrentUser();
        InitCommunityRequest request = new InitCommunityRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("");
        request.userId = user.getMobile();
        // returned with the callback so that a response can be matched to the user it was requested for
        request.tag = getUserId();
        request.lastLogonTime = user.getLoginTime();
        request.sessionId = user.getSessionId();
        initCall = HttpModule.newCall(request);
    }

    public void requestRecommend() {
        if (recommendCall != null) {
            recommendCall.cancel();
        }
        GetRecommendArticleListRequest request = new GetRecommendArticleListRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("");
        // Re-requests the last page that loaded successfully, which is 1 before any success,
        // rather than the next one.
        request.page = recommendPage;
        request.tag = recommendPage;
        request.uid = UserModule.getCurrentUser().getMobile();
        recommendCall = HttpModule.newCall(request);
    }

    public void requestMoreRecommend() {
        if (recommendCall != null) {
            recommendCall.cancel();
        }
        GetRecommendArticleListRequest request = new GetRecommendArticleListRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("");
        // Asks for the page after the last successful one. recommendPage itself moves only when a
        // response succeeds, so a failed "more" request is retried with the same number; for
        // example, after page 3 has loaded, this requests page 4 with tag 4.
        request.page = recommendPage + 1;
        request.tag = recommendPage + 1;
        request.uid = UserModule.getCurrentUser().getMobile();
        recommendCall = HttpModule.newCall(request);
    }

    @BindObserver
    public void onRecommendListCallback(int pageNo, boolean isSuccessful, JSONObject object, String message) {
        if (isSuccessful) {
            // Only a successful response moves the current page, setting it to the number the
            // request was made for.
            recommendPage = pageNo;
            List<ArticleListBean> list = null;
            JSONArray array = object.getJSONArray("");
            // A missing or empty array leaves list null rather than an empty list, and it is
            // passed on as null.
            if (array != null && array.size() != 0) {
                list = new LinkedList<>();
                for (int i = 0, count = array.size(); i < count; i++) {
                    ArticleListBean bean = new ArticleListBean();
                    bean.parse(array.getJSONObject(i));
                    list.add(bean);
                }
            }
            // The end flag is true when no items or fewer than 10 items came back: 7 articles mark
            // the end, while exactly 10 leave room to ask for more.
            stateRecord.a("", true, list == null || list.size() < 10, list);
        } else {
            // A failure reports not-successful and not-ended with no list, and leaves
            // recommendPage unchanged.
            stateRecord.a("", false, false, null);
        }
    }

    public void requestTopics() {
        if (topicCall != null) {
            topicCall.cancel();
        }
        GetTopicListRequest request = new GetTopicListRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("");
        // Topics start at page 0, unlike recommendations, so a requestMoreTopics call made before
        // any topic success asks for page 1.
        request.page = topicPage;
        request.tag = topicPage;
        request.uid = UserModule.getCurrentUser().getMobile();
        topicCall = HttpModule.newCall(request);
    }

    public void requestMoreTopics() {
        if (topicCall != null) {
            topicCall.cancel();
        }
        GetTopicListRequest request = new GetTopicListRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("");
        request.page = topicPage + 1;
        request.tag = topicPage + 1;
        request.uid = UserModule.getCurrentUser().getMobile();
        topicCall = HttpModule.newCall(request);
    }

    @BindObserver
    public void onTopicListCallback(int pageNo, boolean isSuccessful, JSONObject object, String message) {
        if (isSuccessful) {
            topicPage = pageNo;
            List<TopicListBean> list = null;
            JSONArray array = object.getJSONArray("");
            if (array != null && array.size() != 0) {
                list = new LinkedList<>();
                for (int i = 0, count = array.size(); i < count; i++) {
                    TopicListBean bean = new TopicListBean();
                    bean.parse(array.getJSONObject(i));
                    list.add(bean);
                }
            }
            // Uses the same end rule as recommendations, and also passes on the page number so the
            // receiver knows which page the result belongs to.
            stateRecord.a("", true, list == null || list.size() < 10, list, pageNo);
        } else {
            // Unlike the recommend failure path, a topic failure still carries pageNo.
            stateRecord.a("", false, false, null, pageNo);
        }
    }

    private Call initCall;
    /**
     * Last recommend page confirmed by a successful response; starts at 1.
     */
    private int recommendPage = 1;
    private Call recommendCall;
    /**
     * Last topic page confirmed by a successful response; starts at 0.
     */
    private int topicPage = 0;
    private Call topicCall;
    private final StateRecord stateRecord;
}
