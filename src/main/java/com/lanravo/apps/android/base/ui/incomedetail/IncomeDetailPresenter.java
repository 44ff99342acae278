/*
 * Drives paged loading of income details. refresh and loadNextPage set a page counter and ask the
 * method object for that page. onIncomeDetailCallback, reached through the generated binder,
 * passes the result to the view: page 0 replaces the list and later pages are appended. The
 * counter is stepped back when a later page fails or comes back empty, so the next pull-up asks
 * for the same page again.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;

import java.util.List;

/**
 * 收益明细的 Presenter，分页请求收益明细并把结果交给 View
 */
public class IncomeDetailPresenter extends IPresenter<IIncomeDetailContract.View,IIncomeDetailContract.Method>{
    /**
     * Number of the page most recently requested. It starts at 0, refresh resets it to 0, and
     * loadNextPage raises it before each request.
     */
    private int pageNum = 0;

    public IncomeDetailPresenter(IIncomeDetailContract.View view, IIncomeDetailContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle bundle) {
        // The first page is requested as soon as the presenter initialises.
        refresh();

    }

    public void refresh(){
        pageNum = 0;
        methods.requestDetails(pageNum);
    }

    public void loadNextPage(){
        pageNum++;
        methods.requestDetails(pageNum);
    }

    /**
     * 收益明细请求的回调，第 0 页替换列表，其余页追加；失败或没有更多数据时回退页码
     * @param success   请求是否成功
     * @param response  包含 pageNum 和 dataArr 的响应
     * @param msg       失败时的提示信息
     */
    @BindObserver
    public void onIncomeDetailCallback(boolean success, JSONObject response, String msg) {
        if (success) {
            // This local shadows the field. Whether the list is replaced or appended depends on
            // the page number echoed in the response, not the one requested. For example, if the
            // field is 3 but the response says 0, the list is replaced.
            int pageNum = response.getIntValue("pageNum");
            if(pageNum == 0){
                List<IncomeDetailData> datas = methods.parseDetails(response.getJSONArray("dataArr"));
                view.showDetails(datas);
            }else {
                List<IncomeDetailData> datas = methods.parseDetails(response.getJSONArray("dataArr"));
                if(datas.size() == 0){
                    // An empty later page undoes the increment. If page 2 comes back empty, the
                    // field returns to 1, and the next loadNextPage asks for page 2 again.
                    this.pageNum -- ;
                }
                view.appendDetails(datas);
            }

        } else {
            view.showToast(msg);
            // Outside the success branch, pageNum is the field. A failed first page switches the
            // screen to its error state; a failed later page rolls the counter back and only stops
            // the pull-up indicator.
            if(pageNum == 0){
                view.showError();
            }else{
                pageNum -- ;
                view.finishRefresh();
            }
        }
    }

}
