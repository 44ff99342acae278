/*
 * Runs the search screen. On start it fills the view with hot words, brand topics and history, and
 * restores the query, search type and tracking body. While the user types it requests suggestions
 * and shows only replies that match the latest request. On submit it either opens a topic page,
 * when the keyword maps to a topic id, or saves history and opens the result page with filter
 * parameters. A SyncCode counter shared by search, cancel and the suggestion callback separates
 * current replies from stale ones.
 */
package com.lanravo.apps.android.base.ui.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.tools.SyncCode;

import java.util.List;

public class SearchPresenter extends IPresenter<ISearchContract.View, ISearchContract.Method> {
    /**
     * Each request is tagged with next(). Calling next() without a request, as empty search and
     * cancel do, makes a late reply fail isCurrent.
     */
    private SyncCode syncCode = new SyncCode();
    private CommonMobileCountBody mobileCountBody;

    public SearchPresenter(ISearchContract.View view, ISearchContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        this.view.showSearchItems(this.methods.getSearchItems(), this.methods.getBrandTopic());
        this.view.showHistory(this.methods.getHistory());

        // Reads from both the launching intent and the saved state, using the same keys that
        // onSaveState writes.
        MixDataBundle bundle = new MixDataBundle(view.getIntent(), savedInstanceState);

        mobileCountBody = (CommonMobileCountBody) bundle.getSerializable("mobileCountBody");
        // Without a passed-in tracking body a fresh one is used, so later bundles never carry
        // null.
        if (mobileCountBody == null) {
            mobileCountBody = new CommonMobileCountBody();
        }

        String searchContent = bundle.getString("search", null);
        if (!TextUtils.isEmpty(searchContent)) {
            view.setSearchText(searchContent);
        }

        int flags = methods.getSearchFlags();
        view.setSearchFlags(flags);

        int searchType = bundle.getInt("searchType", 0);
        view.setSearchType(searchType);
    }

    public void search(String keyword) {
        // Any earlier suggestion request is cancelled first because the method object keeps only
        // one call.
        methods.cancelRequest();
        if (TextUtils.isEmpty(keyword)) {
            syncCode.next();
            view.hideClearButton();
            view.hideSuggestions();
            view.toggleKeyboard();
        } else {
            view.showClearButton();
            methods.loadSuggestions(syncCode.next(), keyword);
        }
    }

    @BindObserver
    public void onGetSuggestCallback(Tuple<Integer, String> input,
                                     boolean success,
                                     List<String> result,
                                     String errorMsg) {
        int syncCode = input.getFirst();
        // Failed replies and replies for older requests are ignored, and errorMsg is not shown.
        if (this.syncCode.isCurrent(syncCode) && success) {
            view.showSuggestions(input.getSecond(), result);
        }
    }

    public void clearHistory() {
        methods.clearHistory();
    }

    public void onSubmit(String keyword) {
        openSearch(keyword);
    }

    public void cancel() {
        syncCode.next();
        methods.cancelRequest();
    }

    public void openSearch(String keyword) {
        Integer topicId = methods.getTopicId(keyword);
        // No topic mapping means an ordinary search, which is the only path that records history.
        if (topicId == null) {
            methods.saveHistory(keyword);

            Bundle args = new Bundle();
            args.putString("searchContent", keyword);
            args.putSerializable("filterParams", methods.getFilterParams(view.getSearchType()));
            args.putSerializable("mobileCountBody", mobileCountBody);
            view.openSearchResult(args);
        } else {
            TopicBean topicBean = new TopicBean();
            topicBean.setIdx(topicId);
            topicBean.setTitle(keyword);

            Bundle bundle = new Bundle();
            bundle.putSerializable("topicBean", topicBean);
            // The topic page receives the tracking body under the key "mobileCount", not
            // "mobileCountBody".
            bundle.putSerializable("mobileCount", mobileCountBody);
            view.openTopicPage(bundle);
        }
    }

    public void onTopicClick(TopicBean topicBean) {
        view.openTopic(topicBean, mobileCountBody);
    }

    public TaoAwardData getTaoAward() {
        return methods.getTaoAward();
    }

    @Override
    protected void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        MixDataBundle aBundle = new MixDataBundle(bundle);
        aBundle.putSerializable("mobileCountBody", mobileCountBody);
        aBundle.putString("search", view.getSearchText());
        aBundle.putInt("searchType", view.getSearchType());
    }

    @Override
    public void onDestroy() {
        // Stops an in-flight suggestion request before the base teardown.
        methods.cancelRequest();
        super.onDestroy();
    }
}
