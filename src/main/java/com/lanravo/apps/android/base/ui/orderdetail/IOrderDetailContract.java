/*
 * Contract for an order details page. The view shows order lists, appended pages, removals, money
 * and contribution tips, totals, search results, alerts and a privacy dialog, and returns the
 * typed order number. The method side parses order and search JSON, formats an order for display,
 * and issues order, privacy, single-order, privacy-change and removal requests.
 */
package com.lanravo.apps.android.base.ui.orderdetail;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.ui.searchorder.SearchOrderData;

import java.util.List;
import java.util.Map;

public interface IOrderDetailContract {
    interface View extends IExtendedView {

        void showLoadError();

        void showOrderList(List<OrderDetailData> orderList);

        /**
         * Unlike showOrderList, this adds to the list already shown, and the caller passes
         * isMoreLoad on each call.
         */
        void appendOrderList(List<OrderDetailData> orderList, boolean isMoreLoad);

        void removeOrder(OrderDetailData order);

        void showMoneyTips(String tips1, String tips2);

        /**
         * delOrderCount fills the deleted-orders line of the dialog.
         */
        void showPrivacyDialog(boolean onlySelfVisible, int delOrderCount);

        void showSearchResult(int total, String keyword, List<SearchOrderData> result);

        void showMoreError();

        void showOrderDetails(List<OrderDetailData> orderDetails);

        void showAlert(String title, String msg);

        void openMePage();

        void showContributionTips(String tips);

        void showOrderTotals(String orderCount, String orderIncome);

        void dismissPrivacyDialog();

        void dismissSearchProgress();

        void hidePrivacyAndSearch();

        String getOrderNumInput();
    }

    interface Method extends IMethod {

        List<OrderDetailData> parseOrderDetails(JSONArray jsonArray);

        /**
         * Receives the total along with the JSON array, in line with showSearchResult, which also
         * takes a total with the parsed results.
         */
        List<SearchOrderData> parseSearchOrders(Integer total, JSONArray jsonArray);

        CharSequence formatDetail(OrderDetailData order);

        void requestOrders(int requestCode, String cursor, Map<String, String> params);

        void requestPrivacy();

        void loadOrder(String orderNo);

        /**
         * This only sends the request; the view's progress is dismissed by the presenter.
         */
        void changePrivacy(boolean onlySelfVisible);

        String getMoneyDetailTips1();

        void removeOrder(OrderDetailData order);

        String getMoneyDetailTips2();
    }
}
