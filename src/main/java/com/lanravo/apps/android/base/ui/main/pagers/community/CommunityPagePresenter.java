/*
 * Coordinates the community page. It owns the StateRecord and the CommunityPageMethod that makes
 * the requests, records whether initial data is pending, loaded or failed for the current user,
 * and applies that result to the page only while the page is selected. refresh clears the state
 * and starts a new init request, the init callback records the outcome, and updateView shows
 * content or the error screen once per outcome, requesting again when the signed-in user id
 * changes. List requests and list results pass straight through between the page and methods.
 */
package com.lanravo.apps.android.base.ui.main.pagers.community;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.community.InitCommunityBean;
import com.lanravo.apps.android.base.dataset.community.TopicListBean;

import java.util.List;

public class CommunityPagePresenter {
    public CommunityPagePresenter(CommunityPage page) {
        this.page = page;
        // methods is given the same StateRecord that this presenter holds, so both work with one
        // record.
        methods = new CommunityPageMethod(stateRecord);
        Analyzer.a(this, stateRecord);
    }

    public void refresh() {
        // The page shows what this request brings, even after an earlier result.
        initialized = false;
        // initState 0 means no result yet, 1 means success with initBean set, and 2 means failure.
        initState = 0;
        page.showLoading();
        methods.requestInit();
    }

    @BindObserver
    public void onInitCommunityCallback(String userId, boolean isSuccessful, InitCommunityBean bean, String errorMessage) {
        // A result for any user other than the one last requested is dropped, so a response that
        // arrives after the user changed does not reach the page.
        if (userId.equals(this.userId)) {
            if (isSuccessful) {
                this.initBean = bean;
                initState = 1;
                updateView();
            } else {
                initState = 2;
                updateView();
            }
        }
    }

    public void updateView() {
        // Nothing is applied while the page is not selected; the outcome stays in initState until
        // onEnter or refreshPresenter calls back into this method.
        if (page.isSelected()) {
            if (!initialized) {
                // A stored outcome is shown once, and initialized then sends later calls to the
                // user check. For example, a failed init sets initState to 2, showError runs once,
                // and tapping the error layout calls refresh, which clears both fields again.
                if (initState == 1) {
                    initialized = true;
                    page.onInitData(initBean);
                } else if (initState == 2) {
                    initialized = true;
                    page.showError();
                } else {
                    // With no outcome yet, a request starts only when the user id differs from the
                    // last one; a non-null id never equals the initial null, so the first visit
                    // always starts one.
                    String userId = methods.getUserId();
                    if (!userId.equals(this.userId)) {
                        this.userId = userId;
                        refresh();
                    }
                }
            } else {
                // After the page has been filled, a change of signed-in user still triggers a full
                // reload.
                String userId = methods.getUserId();
                if (!userId.equals(this.userId)) {
                    this.userId = userId;
                    refresh();
                }
            }
        }
    }

    public void setTab(int tab) {
        page.setCurrentTab(tab);
    }

    public void showMessage(String message) {
        page.showMessage(message);
    }

    public void requestRecommend() {
        methods.requestRecommend();
    }

    public void requestMoreRecommend() {
        methods.requestMoreRecommend();
    }

    @BindObserver
    public void onRecommendListCallback(boolean isSuccessful, boolean isEnd, List<ArticleListBean> list) {
        page.onRecommendListLoaded(isSuccessful, isEnd, list);
    }

    public void requestTopics() {
        methods.requestTopics();
    }

    public void requestMoreTopics() {
        methods.requestMoreTopics();
    }

    @BindObserver
    public void onTopicListCallback(boolean isSuccessful, boolean isEnd, List<TopicListBean> list, int pageNo) {
        page.onTopicListLoaded(isSuccessful, isEnd, list, pageNo);
    }

    /**
     * Called from CommunityPage.onDestroy; it also cancels pending requests through methods.
     */
    public void destroy() {
        stateRecord.a();
        methods.cancelRequests();
    }

    private final CommunityPage page;
    private final StateRecord stateRecord = StateRecord.a((Class) null);
    private final CommunityPageMethod methods;

    /**
     * Id of the user the current init request was made for; it is compared with the user id that
     * comes back in the init callback.
     */
    private String userId;
    private int initState;
    private boolean initialized;
    private InitCommunityBean initBean;
}
