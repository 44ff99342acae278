/*
 * Drives the income statistics screen. onInit shows the account summary read from Method and then
 * calls refreshData, which shows loading and requests order detail for the view's current date
 * type. Replies arrive in the three @BindObserver methods, wired up by the generated binder; these
 * fill in the period figures and chart, finish a withdrawal, or decide whether the cash dialog may
 * open. A withdrawal runs requestCash, then onSubscribeCallback, then submitCash from the dialog,
 * then onCashCallback.
 */
package com.lanravo.apps.android.base.ui.incomestatistic;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.dataset.other.DateIncomeStatistic;
import com.lanravo.apps.android.base.tools.SyncCode;

public class IncomeStatisticPresenter extends IPresenter<IIncomeStatisticContract.View, IIncomeStatisticContract.Method> {

    /**
     * Issues a new code on each refresh; order-detail replies carrying an older code are ignored.
     */
    private SyncCode syncCode = new SyncCode();

    public IncomeStatisticPresenter(IIncomeStatisticContract.View view, IIncomeStatisticContract.Method methods) {
        super(view, methods);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle bundle) {
        view.showBalance(methods.getBalance());
        view.showCashStatus(methods.getMaxCount());
        view.showTotalSettlement(methods.getScoreE(), methods.getRank());
        view.showEstimate(methods.getScoreC());
        view.showEstimateCount(methods.getChannelType());
        view.showFriendCount(methods.getSortOrder());
        view.showGoldShop(methods.getDiscount());
        if (methods.isSelected()) {
            view.showEstimateTips("成交预估待结算(元)");
            view.showDateIncomeTips("");
        } else {
            view.showEstimateTips("");
            view.showDateIncomeTips("");
        }
        refreshData();
    }

    public DateIncomeStatistic getIncomeStatistic() {
        return methods.getDateStatistic();
    }

    public float getBalance() {
        return methods.getBalance();
    }

    /**
     * The minimum cash is the IncomeEntity amount, the same value Method returns as estimated
     * income.
     */
    public double getMinCash() {
        return methods.getEstimatedIncome();
    }

    public boolean isAccountBound() {
        return methods.isAccountBound();
    }

    public float getCashAmount() {
        return methods.getFrozenMoney();
    }

    public void refreshData() {
        view.showLoading();
        methods.requestOrderDetail(syncCode.nextCode(), view.getDateType());
    }

    @BindObserver
    public void onOrderDetailCallback(Tuple<Integer, Integer> tuple, boolean isSuccess, Object object, String msg) {
        // Only the reply to the latest refreshData is shown, so a slow reply for a previously
        // selected period cannot overwrite the current one.
        if (syncCode.isCurrent(tuple.getFirst())) {
            if (isSuccess) {
                DateIncomeStatistic statistic;
                // A fresh JSON reply is parsed and cached; a cache hit from requestOrderDetail
                // arrives already as a DateIncomeStatistic.
                if (object instanceof JSONObject) {
                    statistic = methods.parseStatistic((JSONObject) object, tuple.getSecond());
                } else {
                    statistic = (DateIncomeStatistic) object;
                }
                view.showDateIncome(statistic.getIncome());
                view.showDateOrderCount(statistic.getOrderCount());
                view.showDateFriendCount(statistic.getFriendCount());
                // buildChart returns null for periods other than 7 and 30 days, and that null is
                // passed on to showChart unchanged.
                view.showChart(methods.buildChart(statistic, view.getDateType()));
                view.showContent();
                view.scrollToBottom();
            } else {
                view.showToast(msg);
                view.showOrderDetailFailed();
            }
        }
    }

    public void submitCash(float amount, String account, String name) {
        // An amount equal to the balance is allowed; anything above it leaves the dialog open and
        // only shows a toast.
        if (amount > getBalance()) {
            view.showToast("");
        } else {
            view.hideCashDialog();
            view.showProgress("正在提现中请稍后");
            methods.sendWithdraw(amount, account, name);
        }
    }

    @BindObserver
    public void onCashCallback(float reason, boolean isSuccess, JSONObject object, String msg) {
        if (isSuccess) {
            // A status of 0 in the reply means success. The balance and cash status are redrawn
            // from the entity that onWithdrawSuccess just updated, and the withdraw dialog shows
            // the reply's _money value.
            if (object.getIntValue("status") == 0) {
                methods.onWithdrawSuccess(reason, object.getString("_account"), object.getString("_name"));
                view.showBalance(methods.getBalance());
                view.showCashStatus(methods.getMaxCount());
                view.dismissProgress();
                view.dismissCashDialog();
                view.showWithdrawDialog(object.getFloatValue("_money"), methods.getWithdrawDialog());
            } else {
                // On a non-zero status, as on a failed request, the progress is closed and the
                // cash dialog reopened.
                view.showToast("");
                view.dismissProgress();
                view.reshowCashDialog();
            }
        } else {
            view.showToast(msg);
            view.dismissProgress();
            view.reshowCashDialog();
        }
    }

    public void openGoldShop() {
        view.showScoreUrl(methods.buildScoreUrl());
    }

    public void requestCash() {
        view.showProgress("");
        methods.sendCheckSubscribe();
    }

    @BindObserver
    public void onSubscribeCallback(boolean isSuccess, Boolean result, String msg) {
        // The progress opened by requestCash is closed on every outcome.
        view.dismissProgress();
        if (isSuccess) {
            if (result) {
                view.showCashDialog();
            } else {
                view.showNotSubscribed();
            }
        } else {
            view.showToast(msg);
        }
    }

    public double getRefundableCash() {
        return methods.getTotalIncome();
    }

}
