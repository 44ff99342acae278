/*
 * Declares the two halves of the search screen's contract. View is what the presenter drives on
 * screen and reads back from the input box. Method is the data side that fetches suggestions,
 * history, hot words and filters. SearchPresenter holds one of each and moves values between them.
 */
package com.lanravo.apps.android.base.ui.search;

import android.os.Bundle;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;

import java.util.HashMap;
import java.util.List;

public interface ISearchContract {
    interface View extends IExtendedView {
        void showSuggestions(String keywords, List<String> results);

        void showHistory(List<String> history);

        void showSearchItems(List<Object> searchItems, TopicBean footerTopic);

        void hideClearButton();

        void hideSuggestions();

        void toggleKeyboard();

        void showClearButton();

        void setSearchText(String searchContent);

        void setSearchType(int searchType);

        void setSearchFlags(int searchFlags);

        void openSearchResult(Bundle args);

        void openTopicPage(Bundle args);

        void openTopic(TopicBean bean, CommonMobileCountBody mobileCountBody);

        String getSearchText();

        int getSearchType();
    }

    interface Method extends IMethod {
        /**
         * Returns nothing; the suggestion list comes back later through the presenter's
         * onGetSuggestCallback, paired with the same counter value and keyword.
         */
        void loadSuggestions(int syncCodeTimes, String keywords);

        void cancelRequest();

        void saveHistory(String keyword);

        List<Object> getSearchItems();

        List<String> getHistory();

        void clearHistory();

        Integer getTopicId(String keyword);

        /**
         * May return null when the search type has no filter.
         */
        HashMap<String, String> getFilterParams(int searchType);

        TopicBean getBrandTopic();

        TaoAwardData getTaoAward();

        int getSearchFlags();
    }
}
