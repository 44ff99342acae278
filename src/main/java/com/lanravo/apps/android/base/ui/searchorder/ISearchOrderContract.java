package com.lanravo.apps.android.base.ui.searchorder;

import com.lanravo.apps.android.base.core.IExtendedView;

import java.util.List;

/**
 * The order search screen. Its work is the order-detail search flow: SearchOrderPresenter runs
 * OrderDetailPresenter's search on an OrderDetailMethod.
 */
public interface ISearchOrderContract {

    interface View extends IExtendedView {

        String getOrderNum();

        void hideLoading();

        void showAlert(String title, String content);

        void openResult(int sourceType, String orderNum, List<SearchOrderData> orderList);

        void closeWithResult(int resultCode);
    }
}
