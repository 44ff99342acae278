/*
 * Declares the view and method-layer interfaces used by the balance detail presenter, plus the
 * three tab constants. These constants serve as tab view tags and are sent as the request type.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

import java.util.List;

public interface IBalanceDetailContract {
    Object tabAll = "all";
    Object tabOrder = "order";
    Object tabTask = "task";

    interface View extends IExtendedView {
        void showBalanceList(float balance, List<BalanceDetailData> dataList);

        void appendBalanceList(List<BalanceDetailData> dataList);

        void showLoadError();

        void finishLoadMore();

        void showLoading();

        void initAdapter();

        Object getCurrentType();
    }

    interface Method extends IMethod {
        /**
         * type is an Object, and only a String value is copied into the request.
         */
        void requestDetails(Object type, int pageIndex, int syncCode);

        List<BalanceDetailData> parseBalanceDetails(JSONArray item);

        float getBalance();
    }
}
