/*
 * Coordinates loading for XiaoWeiPage. requestPage skips a page that is already requested and
 * passes the rest to XiaoWeiPageMethod. Results come back through onPageCallback, which drops
 * stale pages. It parses each entry, drops entries whose content id was already seen, and stores
 * the result with pageState. applyState hands the result to the page only while the page is
 * selected. Otherwise it keeps the result until onEnter calls applyState again. When no result is
 * waiting, applyState reloads page 0 if the current user id differs from the last one seen.
 */
package com.lanravo.apps.android.base.ui.main.pagers.xiaowei;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.base.dataset.other.XiaoWeiBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XiaoWeiPagePresenter {
    private final XiaoWeiPage page;
    private final XiaoWeiPageMethod method;
    private final StateRecord stateRecord;

    private int requestedPage = -1; // 请求加载的页号
    private int loadedPage = -1; // 成功加载的页号
    private String userId;
    private List<XiaoWeiBean> pendingList; // 请求返回的结果
    private boolean emptyResult; // 判断是否是空，是否还可以继续请求数据
    private int pageState;  // 1 成功返回，2 失败返回，0 空闲
    /**
     * Content ids are collected across pages and cleared when page 0 is parsed, so repeated items
     * on later pages are dropped.
     */
    private Set<String> seenIds;

    public XiaoWeiPagePresenter(XiaoWeiPage page) {
        stateRecord = StateRecord.a((Class) null);
        this.page = page;
        this.method = new XiaoWeiPageMethod(stateRecord);

        this.seenIds = new HashSet<>();
        Analyzer.a(this, stateRecord);
    }

    public void loadMore() {
        // After an error loadedPage becomes -1, so both loadMore and retryLoad then request page
        // 0.
        requestPage(loadedPage + 1);
    }

    public void retryLoad() {
        requestPage(loadedPage + 1);
    }

    public void requestPage(int pageNo) {
        // A page already requested is ignored until applyState resets requestedPage to -1 after a
        // delivery or an error.
        if (requestedPage != pageNo) {
            requestedPage = pageNo;
            if (pageNo == 0) {
                page.showLoading();
            }
            method.requestPage(pageNo);
        }
    }

    @BindObserver
    public void onPageCallback(int page, boolean success, JSONObject jsonResult, String httpTag) {
        // A response for any page other than the one last requested is discarded.
        if (page != requestedPage) {
            return;
        }
        if (success) {
            loadedPage = page;
            pageState = 1; // 先设置标志，然后再通知它的结果已经返回

            try {
                JSONArray jsonArray = jsonResult.getJSONArray("data");
                // If the response has no "data" array, it counts as the last page and pendingList
                // is not replaced, which after a delivery leaves it null. Page 0 then shows the
                // error stub. emptyResult uses the raw length before duplicates are removed: 10
                // entries that are all duplicates give an empty list, but loading continues.
                emptyResult = true;
                if (jsonArray != null) {
                    List<XiaoWeiBean> dataList = new ArrayList<>();
                    int len = jsonArray.size();
                    emptyResult = (len == 0);
                    if (page == 0) {
                        seenIds.clear();
                    }
                    int index = 0;
                    while (index < len) {
                        // 单条解析失败时跳过该条
                        try {
                            JSONObject data = jsonArray.getJSONObject(index);
                            XiaoWeiBean jsonObject = new XiaoWeiBean();
                            jsonObject.fillFromJson(data);
                            if (!seenIds.contains(jsonObject.getContentId())) {
                                seenIds.add(jsonObject.getContentId());
                                dataList.add(jsonObject);
                            }
                        } catch (Throwable ignored) {
                        }
                        index++;
                    }
                    pendingList = dataList;
                }
            } catch (Throwable th) {
                // Any exception outside the per-entry parsing, for example a null result, turns
                // the response into a failure.
                pageState = 2;
            }

            applyState();
        } else {
            pageState = 2;
            applyState();
        }
    }

    public void applyState() {
        // When the page is not selected, the state is kept and onEnter delivers it later.
        if (!page.isSelected()) {
            return;
        }

        if (pageState == 1) {
            pageState = 0;
            // emptyResult becomes the noMore flag that controls the adapter's footer.
            page.onDataLoaded(loadedPage, emptyResult, pendingList);
            requestedPage = -1;
            pendingList = null;
        } else if (pageState == 2) {
            pageState = 0;
            page.showError();
            requestedPage = -1;
            // Resetting loadedPage means the next retry starts again from page 0.
            loadedPage = -1;
        } else {
            String userId = method.getUserId();
            // this.userId starts null, so the first idle applyState always requests page 0. This
            // step assumes getUserId never returns null.
            if (!userId.equals(this.userId)) {
                this.userId = userId;
                requestPage(0);
            }
        }
    }

    public void release() {
        stateRecord.a();
        // Any outstanding page request is cancelled, so no result arrives after release.
        method.cancelRequest();
    }
}
