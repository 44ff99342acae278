/*
 * Shows the user's balance, a withdrawal button whose behaviour depends on a status code,
 * per-period income figures and a line chart, as the view side of an income statistic contract.
 * initContent attaches click handlers, puts a loading view into handlerView and asks the presenter
 * to refresh. The show* methods then write figures into the views, and getDateType reports which
 * period tab is checked. Handlers cast the shared presenter field to IncomeStatisticPresenter to
 * read balance, minimum cash and account state, or to start requests. The withdrawal dialog is
 * kept in cashDialog so later calls can hide, reshow or dismiss the same instance.
 */
package com.lanravo.apps.android.base.ui.incomestatistic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.other.WithDrawDialogBean;
import com.lanravo.apps.android.base.dialog.CashRefuseDialog;
import com.lanravo.apps.android.base.dialog.CashSubscribeDialog;
import com.lanravo.apps.android.base.dialog.CashWaitDialog;
import com.lanravo.apps.android.base.dialog.NewCashDialog;
import com.lanravo.apps.android.base.dialog.WithDrawDialog;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.ui.bindphone.BindPhoneUI;
import com.lanravo.apps.android.base.ui.incomedetail.BalanceDetailUI;
import com.lanravo.apps.android.base.ui.myfriend.MyFriendUI;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ToastUtils;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;
import com.lanravo.apps.android.base.widgets.linecart.CartBuilder;
import com.lanravo.apps.android.base.widgets.linecart.LineCartView;
import com.lanravo.apps.android.util.ViewUtil;

import java.util.Locale;

public class IncomeStatisticUI extends BaseUI implements IIncomeStatisticContract.View {
    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;

    @Bind(R.id.ui_income_statistic_scrollView)
    ScrollView scrollView;

    @Bind(R.id.ui_income_statistic_balance)
    TextView balance;
    @Bind(R.id.ui_income_statistic_cashStatus)
    TextView cashStatus;
    @Bind(R.id.ui_income_statistic_balanceDetail)
    TextView balanceDetailBtn;
    @Bind(R.id.ui_income_statistic_totalSettlementContainer)
    View totalSettlementContainer;
    @Bind(R.id.ui_income_statistic_totalSettlement)
    TextView totalSettlement;

    @Bind(R.id.ui_income_statistic_estimateTips)
    TextView estimateTips;
    @Bind(R.id.ui_income_statistic_estimateValue)
    TextView estimateValue;
    @Bind(R.id.ui_income_statistic_estimateNumTips)
    TextView estimateNumTips;
    @Bind(R.id.ui_income_statistic_estimateNumValue)
    TextView estimateNumValue;
    @Bind(R.id.ui_income_statistic_friendTips)
    TextView friendTips;
    @Bind(R.id.ui_income_statistic_friendValue)
    TextView friendValue;

    @Bind(R.id.ui_income_detail_statistic_dateTips)
    TextView dateTips;
    @Bind(R.id.ui_income_statistic_date_orderTips)
    TextView dateOrderTips;
    @Bind(R.id.ui_income_statistic_date_orderValue)
    TextView dateOrderValue;
    @Bind(R.id.ui_income_statistic_date_friendTips)
    TextView dateFriendTips;
    @Bind(R.id.ui_income_statistic_date_friendValue)
    TextView dateFriendValue;

    @Bind(R.id.ui_income_statistic_dateGroup)
    RadioGroup dateGroup;

    @Bind(R.id.ui_income_statistic_estimateContainer)
    FrameLayout estimateContainer;
    @Bind(R.id.ui_income_statistic_estimateNumContainer)
    FrameLayout estimateNumContainer;
    @Bind(R.id.ui_income_statistic_friendContainer)
    FrameLayout friendContainer;
    @Bind(R.id.ui_income_statistic_date_incomeTips)
    TextView dateIncomeTips;
    @Bind(R.id.ui_income_statistic_date_incomeValue)
    TextView dateIncomeValue;
    @Bind(R.id.ui_income_statistic_date_incomeContainer)
    FrameLayout dateIncomeContainer;
    @Bind(R.id.ui_income_statistic_date_orderContainer)
    FrameLayout dateOrderContainer;
    @Bind(R.id.ui_income_statistic_date_friendContainer)
    FrameLayout dateFriendContainer;

    @Bind(R.id.ui_income_statistic_goldShopTips)
    TextView goldShopTips;
    @Bind(R.id.ui_income_statistic_goldShopValue)
    TextView goldShopValue;
    @Bind(R.id.ui_income_statistic_goldShopContainer)
    LinearLayout goldShopContainer;

    @Bind(R.id.ui_income_statistic_handlerView)
    RefreshHandlerView handlerView;

    @Bind(R.id.ui_income_statistic_lineCartView)
    LineCartView lineCartView;

    /**
     * Holds the most recent withdrawal dialog. It stays null until showCashDialog first runs,
     * which is why hide, dismiss and reshow all test it first.
     */
    private NewCashDialog cashDialog;

    /**
     * Every cast in this class assumes the presenter is an IncomeStatisticPresenter. Creating it
     * through newPresenter keeps that type in the signature, so an override must return that class
     * or a subclass.
     */
    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    protected IncomeStatisticPresenter newPresenter(Bundle savedInstanceState) {
        // The presenter gets this activity as its view and a method object built from
        // getCustomApplication.
        return new IncomeStatisticPresenter(this, new IncomeStatisticMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator
                .setActionBarLayout(R.layout.actionbar_title_back)
                .setContentLayout(Integer.valueOf(R.layout.ui_income_statistic));
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        actionbarTitle.setText("收益统计");

        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        balanceDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(BalanceDetailUI.class);
            }
        });

        // The balance detail button and the total settlement row both open the same
        // BalanceDetailUI screen.
        totalSettlementContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(BalanceDetailUI.class);
            }
        });
        // Both estimate rows open OrderDetailUI with no extras, unlike the dated rows below, which
        // pass the period and the current statistic.
        estimateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(OrderDetailUI.class);
            }
        });
        estimateNumContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(OrderDetailUI.class);
            }
        });
        friendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MyFriendUI.class);
            }
        });

        goldShopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IncomeStatisticPresenter) presenter).openGoldShop();
            }
        });

        // The RadioGroup has already recorded the new checked id when this fires, so getDateType
        // returns the new tab's value by the time refreshData is called. An id outside the four
        // cases leaves the label unchanged but still refreshes.
        dateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.ui_income_statistic_date_month:
                        // The labels read 30-day, today, 7-day and yesterday statistics, matching
                        // date types 3, 0, 2 and 1 in getDateType.
                        dateTips.setText("30日统计:");
                        break;
                    case R.id.ui_income_statistic_date_today:
                        dateTips.setText("今日统计:");
                        break;
                    case R.id.ui_income_statistic_date_week:
                        dateTips.setText("7日统计:");
                        break;
                    case R.id.ui_income_statistic_date_yesterday:
                        dateTips.setText("昨日统计:");
                        break;
                }
                ((IncomeStatisticPresenter) presenter).refreshData();
            }
        });

        dateIncomeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateType is -1 when no tab is checked. The statistic object is read from the
                // presenter at click time. The order row below builds an identical bundle, so both
                // rows open the order detail with the same extras.
                Bundle bundle = new Bundle();
                bundle.putInt("dateType", getDateType());
                bundle.putSerializable("dateIncomeStatistic", ((IncomeStatisticPresenter) presenter).getIncomeStatistic());
                openActivity(OrderDetailUI.class, bundle);
            }
        });
        dateOrderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("dateType", getDateType());
                bundle.putSerializable("dateIncomeStatistic", ((IncomeStatisticPresenter) presenter).getIncomeStatistic());
                openActivity(OrderDetailUI.class, bundle);
            }
        });
        dateFriendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MyFriendUI.class);
            }
        });

        // handlerView switches between loading, content and error. Its click listener always calls
        // refreshData, so tapping it in the error state reloads the data.
        View load = ViewUtil.createLoadingView(this, false);
        load.setTag("Load");
        handlerView.addView(load);
        handlerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IncomeStatisticPresenter) presenter).refreshData();
            }
        });

        ((IncomeStatisticPresenter) presenter).refreshData();
    }

    @Override
    public void showBalance(float balance) {
        // The parameter shadows the field, so this.balance is needed to reach the TextView; a
        // plain balance here would name the float.
        this.balance.setText(StringUtils.formatPrice(balance));
    }

    /**
     * Each call replaces the cashStatus click listener. Status 0 and 2 share one flow and differ
     * only in label; 1 shows the pending amount; 3 shows the refusal dialog. Any other value hides
     * the button, and a later known status shows it again.
     */
    @Override
    public void showCashStatus(int status) {
        cashStatus.setVisibility(View.VISIBLE);
        switch (status) {
            case 0:
            case 2:
                // Only statuses 0 and 2 reach this point, so the else branch is status 2.
                if (status == 0)
                    cashStatus.setText("提现");
                else
                    cashStatus.setText("提现(支付宝账号有误)");
                cashStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, a balance of 9.5 with a minimum of 10 shows the toast with
                        // 10 passed through formatPrice. A balance equal to the minimum passes,
                        // because the test is strictly less than. The minimum is cast to float
                        // before the comparison.
                        if (((IncomeStatisticPresenter) presenter).getBalance() < (float) ((IncomeStatisticPresenter) presenter).getMinCash())
                            showToast(String.format(Locale.CHINA, "结算余额不足%s元无法提现", StringUtils.formatPrice(((IncomeStatisticPresenter) presenter).getMinCash())));
                        else {
                            // With enough balance but no bound account, the tap opens BindPhoneUI
                            // instead of requesting cash.
                            if (!((IncomeStatisticPresenter) presenter).isAccountBound())
                                openActivity(BindPhoneUI.class);
                            else
                                ((IncomeStatisticPresenter) presenter).requestCash();
                        }
                    }
                });
                break;
            case 1:
                cashStatus.setText("提现(审核中)");
                cashStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new CashWaitDialog showing the amount the presenter
                        // holds at that moment.
                        new CashWaitDialog(IncomeStatisticUI.this)
                                .showWithAmount(((IncomeStatisticPresenter) presenter).getCashAmount());
                    }
                });
                break;
            case 3:
                cashStatus.setText("提现(异常)");
                cashStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CashRefuseDialog(IncomeStatisticUI.this).show();
                    }
                });
                break;
            default:
                cashStatus.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showTotalSettlement(float amount, int rank) {
        totalSettlement.setText(StringUtils.formatPrice(amount));
    }

    @Override
    public void showEstimateTips(String text) {
        estimateTips.setText(text);
    }

    @Override
    public void showEstimate(float value) {
        estimateValue.setText(StringUtils.formatPrice(value));
    }

    @Override
    public void showEstimateCount(int value) {
        // Counts are shown as plain integers through String.valueOf, while money values go through
        // StringUtils.formatPrice.
        estimateNumValue.setText(String.valueOf(value));
    }

    @Override
    public void showFriendCount(int value) {
        friendValue.setText(String.valueOf(value));
    }

    @Override
    public void showGoldShop(float value) {
        goldShopValue.setText(StringUtils.formatPrice(value));
    }

    // Maps the checked date tab to its date type, -1 when none is checked.
    @Override
    public int getDateType() {
        int dateType;
        // The numbers do not follow the order of the cases: today is 0, yesterday 1, week 2 and
        // month 3. With the week tab checked, the result is 2.
        switch (dateGroup.getCheckedRadioButtonId()) {
            case R.id.ui_income_statistic_date_month:
                dateType = 3;
                break;
            case R.id.ui_income_statistic_date_today:
                dateType = 0;
                break;
            case R.id.ui_income_statistic_date_week:
                dateType = 2;
                break;
            case R.id.ui_income_statistic_date_yesterday:
                dateType = 1;
                break;
            default:
                dateType = -1;
                break;
        }
        return dateType;
    }

    @Override
    public void showDateIncomeTips(String text) {
        dateIncomeTips.setText(text);
    }

    @Override
    public void showDateIncome(float value) {
        dateIncomeValue.setText(StringUtils.formatPrice(value));
    }

    @Override
    public void showDateOrderCount(int value) {
        dateOrderValue.setText(String.valueOf(value));
    }

    @Override
    public void showDateFriendCount(int value) {
        dateFriendValue.setText(String.valueOf(value));
    }

    @Override
    public void showChart(CartBuilder builder) {
        // A null builder clears the old data as well as hiding the chart, so the hidden chart
        // holds nothing from an earlier builder.
        if (builder == null) {
            lineCartView.clear();
            lineCartView.setVisibility(View.GONE);
        } else {
            lineCartView.setData(builder);
            lineCartView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void scrollToBottom() {
        // Posting the scroll queues it behind work already waiting on the UI thread, including
        // pending layout, so fullScroll measures the laid-out content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void showLoading() {
        handlerView.showLoading();
    }

    @Override
    public void showContent() {
        handlerView.showContent();
    }

    /**
     * A failure switches handlerView to its error view, which reloads on tap through the listener
     * set in initContent.
     */
    @Override
    public void showOrderDetailFailed() {
        handlerView.showError();
    }

    /**
     * hide keeps the dialog instance, so reshowCashDialog can show it again. dismiss, below,
     * closes it.
     */
    @Override
    public void hideCashDialog() {
        if (cashDialog != null)
            cashDialog.hide();
    }

    @Override
    public void dismissCashDialog() {
        if (cashDialog != null)
            cashDialog.dismiss();
    }

    @Override
    public void showCashDialog() {
        // Dismissing first means a second call does not leave the earlier dialog on screen once
        // cashDialog points at the new one.
        dismissCashDialog();
        // Balance, minimum cash and refundable cash are read from the presenter once, here, when
        // the dialog is built.
        cashDialog = new NewCashDialog(this, ((IncomeStatisticPresenter) presenter).getBalance(), ((IncomeStatisticPresenter) presenter).getMinCash(), ((IncomeStatisticPresenter) presenter).getRefundableCash(), new NewCashDialog.Callback() {
            @Override
            public void onSubmit(float amount, String name, String account) {
                ((IncomeStatisticPresenter) presenter).submitCash(amount, account, name);
            }

            @Override
            public void showTip(int type, String tips) {
                // Tips appear as a toast pinned to the top centre with zero vertical offset; type
                // is passed to ToastUtils unchanged.
                ToastUtils.show(IncomeStatisticUI.this, tips, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, type);
            }

            @Override
            public void onHelp(String helpUrl) {
                final Intent intent = new Intent(IncomeStatisticUI.this, WebActivity.class);

                final Bundle bundle = new Bundle();
                // WebActivity reads the URL under the key "jifen". The same key is used in
                // showScoreUrl and onSubscribe.
                bundle.putString("jifen", helpUrl);

                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
        cashDialog.show();
    }

    @Override
    public void reshowCashDialog() {
        // Shows the retained dialog again instead of building a new one; does nothing if
        // showCashDialog has never run.
        if (cashDialog != null)
            cashDialog.showDirectly();
    }

    @Override
    public void showWithdrawDialog(float money, WithDrawDialogBean bean) {
        // Unlike the cash dialog, this one is not kept in a field, so nothing here can hide or
        // dismiss it later.
        WithDrawDialog dialog = new WithDrawDialog(this, money, bean);
        dialog.show();
    }

    @Override
    public void showScoreUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("jifen", url);
        openActivity(WebActivity.class, bundle);
    }

    @Override
    public void showNotSubscribed() {
        // onConfirm opens WeChat through OpenMethodUtils, and onSubscribe opens a page in
        // WebActivity.
        CashSubscribeDialog dialog = new CashSubscribeDialog(this, new CashSubscribeDialog.Callback() {
            @Override
            public void onConfirm() {
                OpenMethodUtils.openWeChat(IncomeStatisticUI.this);
            }

            @Override
            public void onSubscribe() {
                Intent intent = new Intent(IncomeStatisticUI.this, WebActivity.class);
                // The page path is appended to Constant.baseUrl, so the address follows whatever
                // base that constant holds.
                intent.putExtra("jifen", Constant.baseUrl + "/assets/web/mpWeb/mp_course_wx.html");
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
