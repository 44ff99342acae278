package com.lanravo.apps.android.base.ui.orderdetail;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.ui.searchorder.SearchOrderData;

import java.util.List;
import java.util.Map;

/**
 * Contract for the order detail page, linking the screen to its parsing, loading and order-action
 * logic.
 */
public interface IOrderDetailContract {
    interface View extends IExtendedView {

        void showEmpty();

        void showOrderList(List<OrderDetailData> orderList);

        void appendOrderList(List<OrderDetailData> orderList, boolean isMoreLoad);

        void showOrderDetail(OrderDetailData order);

        void showMessage(String message, String title);

        /**
         * position selects which list entry is expanded or collapsed.
         */
        void setExpanded(boolean expanded, int position);

        void showSearchResult(int total, String keyword, List<SearchOrderData> result);

        void hideProgress();

        void showOrderDetails(List<OrderDetailData> orderDetails);

        void showAlert(String title, String msg);

        void dismissDialog();

        void showToast3(String msg);

        void showConfirm(String msg, String title);

        void showNetworkError();

        void showContent();

        void hideContent();

        String getPageTitle();
    }

    interface Method extends IMethod {

        List<OrderDetailData> parseOrderDetails(JSONArray jsonArray);

        /**
         * total is a boxed Integer, so callers can pass null.
         */
        List<SearchOrderData> parseSearchOrders(Integer total, JSONArray jsonArray);

        CharSequence formatDetail(OrderDetailData order);

        void requestOrderAction(int stockId, String innerOrderId, Map<String, String> replace);

        void reload();

        void loadOrder(String orderNo);

        /**
         * This only toggles the loading flag; the view's hideProgress is a separate call.
         */
        void setLoading(boolean loading);

        String getOrderNo();

        void saveOrderDetail(OrderDetailData order);

        String getSource();
    }
}
