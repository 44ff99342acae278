/*
 * Declares the two sides of the income statistics screen. View is what the screen implements to
 * show balances, per-period income, a chart and the withdraw dialogs. Method supplies account
 * figures and sends the order-detail, withdraw and subscription requests. IncomeStatisticPresenter
 * holds one of each: it pulls values from Method and pushes them into View, and asynchronous
 * results return to it through its bound callbacks rather than through return values here.
 */
package com.lanravo.apps.android.base.ui.incomestatistic;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.other.DateIncomeStatistic;
import com.lanravo.apps.android.base.dataset.other.WithDrawDialogBean;
import com.lanravo.apps.android.base.widgets.linecart.CartBuilder;

public interface IIncomeStatisticContract {

    interface View extends IExtendedView {

        void showBalance(float balance);

        void showCashStatus(int status);

        void showTotalSettlement(float amount, int rank);

        void showEstimate(float value);

        void showEstimateCount(int value);

        void showFriendCount(int value);

        void showGoldShop(float value);

        void showEstimateTips(String text);

        void showDateIncomeTips(String text);

        void showDateIncome(float income);

        void showDateOrderCount(int count);

        void showDateFriendCount(int count);

        void showChart(CartBuilder chart);

        void showLoading();

        void showContent();

        void showOrderDetailFailed();

        void hideCashDialog();

        /**
         * Returns the selected period code that the presenter passes to Method.requestOrderDetail
         * and buildChart; IncomeStatisticMethod treats 1 as yesterday, 2 as seven days, 3 as
         * thirty days and any other value as today.
         */
        int getDateType();

        void dismissCashDialog();

        void scrollToBottom();

        void reshowCashDialog();

        void showWithdrawDialog(float amount, WithDrawDialogBean dialogBean);

        void showScoreUrl(String url);

        void showCashDialog();

        void showNotSubscribed();

    }

    interface Method extends IMethod {

        int getChannelType();

        CartBuilder buildChart(DateIncomeStatistic statistic, int dateType);

        boolean isAccountBound();

        DateIncomeStatistic getDateStatistic();

        float getBalance();

        float getFrozenMoney();

        double getEstimatedIncome();

        /**
         * Returns nothing; the result arrives later through the presenter's onOrderDetailCallback,
         * tagged with the sync code and date type.
         */
        void requestOrderDetail(int syncCode, int dateType);

        DateIncomeStatistic parseStatistic(JSONObject object, int dateType);

        void sendWithdraw(float amount, String account, String name);

        void onWithdrawSuccess(float amount, String account, String name);

        int getMaxCount();

        float getScoreE();

        float getScoreC();

        int getRank();

        int getSortOrder();

        float getDiscount();

        boolean isSelected();

        String buildScoreUrl();

        WithDrawDialogBean getWithdrawDialog();

        void sendCheckSubscribe();

        double getTotalIncome();

    }

}
