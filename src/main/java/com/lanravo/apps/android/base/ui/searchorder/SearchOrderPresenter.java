/*
 * Reuses OrderDetailPresenter's order search for a screen of its own by wrapping that screen in an
 * IOrderDetailContract.View adapter. The search-related calls go through to the screen and the
 * rest are dropped. onInit is emptied, so opening the screen requests nothing. searchOrder starts
 * the base search. The result screen's answer on request 102 ends the search screen with that
 * code.
 */
package com.lanravo.apps.android.base.ui.searchorder;

import android.content.Intent;
import android.os.Bundle;

import com.lanravo.apps.android.base.ui.orderdetail.IOrderDetailContract;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailData;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailPresenter;

import java.util.List;

/**
 * Runs the order search of OrderDetailPresenter (onSearchSubmit and its s_4 reply) for the search
 * screen. The screen is seen through an IOrderDetailContract.View that hands the search's calls on
 * to it; the order list's calls do not happen here. No order page is loaded.
 */
public class SearchOrderPresenter extends OrderDetailPresenter {

    /**
     * Kept beside the wrapped view because closeWithResult is not part of
     * IOrderDetailContract.View, so the base presenter cannot reach it.
     */
    private final ISearchOrderContract.View searchView;

    public SearchOrderPresenter(ISearchOrderContract.View view, IOrderDetailContract.Method method) {
        // The adapter has to be built inside the super call, before searchView can be assigned.
        super(new SearchView(view), method);
        this.searchView = view;
    }

    @Override
    protected void onInit(Bundle bundle) {
    }

    public void searchOrder() {
        // The order number the base search reads through getOrderNumInput is the search screen's
        // getOrderNum.
        onSearchSubmit();
    }

    /**
     * The result screen's answer (1 reload, 2 receive) goes back to whoever opened the search.
     */
    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 102 is always consumed here, even for other result codes, so the base never sees
        // it; a code other than 1 or 2 leaves the search screen open.
        if (requestCode == 102) {
            if (resultCode == 1 || resultCode == 2) {
                searchView.closeWithResult(resultCode);
            }
            return true;
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    private static class SearchView implements IOrderDetailContract.View {
        private final ISearchOrderContract.View view;

        SearchView(ISearchOrderContract.View view) {
            this.view = view;
        }

        @Override
        public String getOrderNumInput() {
            return view.getOrderNum();
        }

        @Override
        public void dismissSearchProgress() {
            view.hideLoading();
        }

        @Override
        public void showAlert(String title, String msg) {
            view.showAlert(title, msg);
        }

        @Override
        public void showSearchResult(int total, String keyword, List<SearchOrderData> result) {
            // The arguments are passed by position, so the base's total becomes the screen's
            // sourceType and its keyword the order number.
            view.openResult(total, keyword, result);
        }

        @Override
        public void showToast(String text) {
            view.showToast(text);
        }

        @Override
        public void showProgress(String text) {
            view.showProgress(text);
        }

        @Override
        public void dismissProgress() {
            view.dismissProgress();
        }

        @Override
        public Intent getIntent() {
            return view.getIntent();
        }

        /**
         * This and the calls below serve the order list, totals, privacy dialog and tips, which
         * the search screen does not show, so they do nothing.
         */
        @Override
        public void showLoadError() {
        }

        @Override
        public void showOrderList(List<OrderDetailData> orderList) {
        }

        @Override
        public void appendOrderList(List<OrderDetailData> orderList, boolean isMoreLoad) {
        }

        @Override
        public void removeOrder(OrderDetailData order) {
        }

        @Override
        public void showMoneyTips(String tips1, String tips2) {
        }

        @Override
        public void showPrivacyDialog(boolean onlySelfVisible, int delOrderCount) {
        }

        @Override
        public void showMoreError() {
        }

        @Override
        public void showOrderDetails(List<OrderDetailData> orderDetails) {
        }

        @Override
        public void openMePage() {
        }

        @Override
        public void showContributionTips(String tips) {
        }

        @Override
        public void showOrderTotals(String orderCount, String orderIncome) {
        }

        @Override
        public void dismissPrivacyDialog() {
        }

        @Override
        public void hidePrivacyAndSearch() {
        }
    }
}
