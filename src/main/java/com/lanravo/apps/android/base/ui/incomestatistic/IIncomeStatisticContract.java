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

        void showMaxCount(int count);

        void showScoreAndRank(float scoreE, int rank);

        void showScoreC(float scoreC);

        void showChannelType(int type);

        void showSortOrder(int order);

        void showDiscount(float discount);

        void showEstimatedLabel(String text);

        void showEstimatedValue(String value);

        void showIncome(float income);

        void showOrderCount(int count);

        void showFriendCount(int count);

        void showChart(CartBuilder chart);

        void showLoading();

        void showContent();

        void showOrderDetailFailed();

        void showWithdrawLoading();

        int getDateType();

        void showWithdrawSuccessTip();

        void hideEmptyState();

        void showWithdrawFailed();

        void showWithdrawDialog(float amount, WithDrawDialogBean dialogBean);

        void showScoreUrl(String url);

        void showSubscribed();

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
