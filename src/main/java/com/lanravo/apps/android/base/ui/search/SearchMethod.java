/*
 * Supplies the search screen's data from the app's modules: suggestion requests over the HTTP
 * module, search history from the data module, and hot words, brand topics, keyword-to-topic
 * weights and platform flags from the system-init config. The only state kept here is the current
 * suggestion Call, so that cancelRequest can stop it. The reply is not returned here; it is tied
 * to the presenter's state record under id "s_0", the same id that appears in the binder whose
 * observer calls onGetSuggestCallback.
 */
package com.lanravo.apps.android.base.ui.search;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.GetSuggestListRequest;
import com.lanravo.apps.android.base.utils.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SearchMethod extends ModuleMethod implements ISearchContract.Method {
    /**
     * Holds the last suggestion call; each loadSuggestions replaces it without cancelling the
     * previous one, so callers cancel first, as the presenter does.
     */
    private Call call;

    public SearchMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public void loadSuggestions(int syncCode, String keyword) {
        GetSuggestListRequest request = new GetSuggestListRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        // The tag carries the counter value and keyword, which the presenter later uses to drop
        // stale replies and label the results.
        request.tag = new Tuple<>(syncCode, keyword);
        request.keyword = keyword;
        call = httpModule.newBackupCall(request);
    }

    @Override
    public void cancelRequest() {
        // A call that is already cancelled is left in the field; only a live one is cancelled and
        // cleared.
        if (call != null && (!call.isCanceled())) {
            call.cancel();
            call = null;
        }
    }

    @Override
    public void saveHistory(String keyword) {
        dataModule.addSearchHistory(keyword);
    }

    @Override
    public List<Object> getSearchItems() {
        // Stays null when the config or its hot words are missing. Otherwise the list mixes
        // TopicBean and String entries in this order: extra topics, header topic, hot words.
        List<Object> searchItems = null;

        SysInitEntity sysInitEntity = sysInitModule.getSysInitEntity();
        BrandBean brandBean = sysInitModule.getBrandBean();
        if (sysInitEntity != null) {
            List<String> hotwords = sysInitEntity.getHotwords();
            if (hotwords != null) {
                searchItems = new ArrayList<>();
                if (brandBean != null) {
                    List<TopicBean> extraTopics = brandBean.getExtraTopics();
                    if (extraTopics != null) {
                        searchItems.addAll(extraTopics);
                    }
                    searchItems.add(brandBean.getHeaderTopic());
                }
                searchItems.addAll(hotwords);
            }
        }

        return searchItems;
    }

    @Override
    public List<String> getHistory() {
        return dataModule.getSearchHistory();
    }

    @Override
    public void clearHistory() {
        dataModule.clearSearchHistory();
    }

    @Override
    public HashMap<String, String> getFilterParams(int searchType) {
        HashMap<String, String> params = new HashMap<>();
        switch (searchType) {
            case 1:
                params.put("tb_only", "true");
                break;
            case 2:
                params.put("tmall", "true");
                break;
            case 3:
                params.put("flagship", "true");
                break;
            case 4:
                params.put("tb_tmall_only", "true");
                break;
            case 5:
                params.put("ju", "1");
                break;
            case 6:
                params.put("jd_only", "1");
                params.put("list_jd", "1");
                break;
            case 7:
                params.put("pdd_only", "1");
                params.put("list_pdd", "1");
                break;
            // Unknown types, including the default 0 read by the presenter, give null instead of
            // an empty map. Type 6 gives two entries, jd_only and list_jd, both "1".
            default:
                return null;
        }
        return params;
    }

    @Override
    public TopicBean getBrandTopic() {
        BrandBean brandBean = sysInitModule.getBrandBean();
        return brandBean != null ? brandBean.getFooterTopic() : null;
    }

    @Override
    public TaoAwardData getTaoAward() {
        IncomeEntity incomeEntity = UserModule.getCurrentIncome();
        if (incomeEntity == null) {
            return null;
        }
        // The award id is passed as a one-element array and the result cast to TaoAwardData.
        return (TaoAwardData) incomeEntity.findAward(new int[]{73});
    }

    @Override
    public int getSearchFlags() {
        int flags = SysUtils.getSearchFlags();
        SysInitEntity sysInitEntity = sysInitModule.getSysInitEntity();
        // clear the platform bits that the server config disables
        if (!sysInitEntity.getListJD() && (flags & 1) != 0) {
            flags = flags ^ 1;
        }
        if (!sysInitEntity.getListPdd() && (flags & 2) != 0) {
            if ((flags & 2) != 0) {
                flags = flags ^ 2;
            } else {
                flags = flags ^ 8;
            }
        }
        return flags;
    }

    @Override
    public Integer getTopicId(String keyword) {
        // A keyword present in the weights map yields its topic id; the presenter then opens a
        // topic page instead of results.
        HashMap<String, Integer> map = sysInitModule.getSysInitEntity().getKeywordWeights();
        return map == null ? null : map.get(keyword);
    }
}
