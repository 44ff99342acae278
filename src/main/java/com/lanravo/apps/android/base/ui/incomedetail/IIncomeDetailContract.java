/*
 * Pairs a View and a Method. The View finishes refreshes, shows errors, and shows or appends
 * detail lists. The Method requests one page and turns a JSON array into IncomeDetailData entries.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

import java.util.List;

public interface IIncomeDetailContract {

    interface View extends IExtendedView {

        void finishRefresh();

        void showError();

        void showDetails(List<IncomeDetailData> datas);

        void appendDetails(List<IncomeDetailData> datas);
    }

    interface Method extends IMethod {

        void requestDetails(int page);

        List<IncomeDetailData> parseDetails(JSONArray jData);
    }
}
