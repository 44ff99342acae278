/*
 * Drives paged loading of balance entries. It requests a page through the method layer, gets the
 * reply through the generated "s_0" observer, and tells the view to replace, extend or report on
 * the list. Each request takes a fresh sync code, and only replies whose code passes isCurrent are
 * handled.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.tools.SyncCode;

import java.util.List;

public class BalanceDetailPresenter extends IPresenter<IBalanceDetailContract.View, IBalanceDetailContract.Method> {
    /**
     * Advanced before each next-page request and stepped back when that page fails or comes back
     * empty. Example: at 2, loadNextPage asks for 3, and an empty reply returns it to 2, so the
     * next pull retries 3.
     */
    private int pageIndex = 0;
    private SyncCode syncCode = new SyncCode();

    public BalanceDetailPresenter(IBalanceDetailContract.View view, IBalanceDetailContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle bundle) {
        loadFirstPage();
    }

    /**
     * Runs on init and on each tab change. initAdapter gives the view a fresh adapter, so the
     * previous tab's rows are discarded.
     */
    public void loadFirstPage() {
        pageIndex = 0;
        view.initAdapter();
        view.showLoading();
        methods.requestDetails(view.getCurrentType(), pageIndex, syncCode.nextCode());
    }

    public void loadNextPage() {
        pageIndex++;
        methods.requestDetails(view.getCurrentType(), pageIndex, syncCode.nextCode());
    }

    @BindObserver
    public void onIncomeDetailCallback(Integer code, boolean res, JSONObject data, String error) {
        if (code == null || !syncCode.isCurrent(code))
            return;

        if (res) {
            // The server's pageNum, not the local pageIndex, decides between replacing and
            // appending.
            if (data.getIntValue("pageNum") == 0) {
                view.showBalanceList(methods.getBalance(), methods.parseBalanceDetails(data.getJSONArray("dataArr")));
            } else {
                List<BalanceDetailData> balanceAddDetail = methods.parseBalanceDetails(data.getJSONArray("dataArr"));
                if (balanceAddDetail.size() == 0)
                    pageIndex--;
                view.appendBalanceList(balanceAddDetail);
            }
        } else {
            view.showToast(error);
            // A failed first page shows the error state. A failed later page rolls back pageIndex
            // and ends the pull-up spinner.
            if (pageIndex == 0)
                view.showLoadError();
            else {
                pageIndex--;
                view.finishLoadMore();
            }
        }
    }
}
