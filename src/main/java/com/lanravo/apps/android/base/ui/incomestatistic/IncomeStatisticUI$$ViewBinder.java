/*
 * Fills every view field of an IncomeStatisticUI from its layout and later clears them again. bind
 * looks up each view by resource id in the given source, checks it against the target field's type
 * and assigns it. unbind sets the same fields back to null in the same order. The two methods must
 * stay in step: a field added to one and not the other either stays null or keeps its view after
 * unbinding. bind can only run once the content layout exists, because every lookup is required.
 */
package com.lanravo.apps.android.base.ui.incomestatistic;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

/**
 * The bound T lets this binder serve IncomeStatisticUI or any subclass, since it reaches the
 * fields through the target reference and they keep their declared types.
 */
public class IncomeStatisticUI$$ViewBinder<T extends com.lanravo.apps.android.base.ui.incomestatistic.IncomeStatisticUI>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Assignments run top to bottom. If one lookup fails partway, the fields above it already hold
     * views and the fields below keep whatever they held before, so a failed bind leaves the
     * target partly filled.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is not found in source, and castView throws when the
        // found view is not of the field's type. The "field '…'" text is passed to both so that
        // either exception names the field concerned.
        target.actionbarBack = finder.castView((View) finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'"), R.id.actionbar_back, "field 'actionbarBack'");
        target.actionbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'"), R.id.actionbar_title, "field 'actionbarTitle'");
        target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_scrollView, "field 'scrollView'"), R.id.ui_income_statistic_scrollView, "field 'scrollView'");
        target.balance = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_balance, "field 'balance'"), R.id.ui_income_statistic_balance, "field 'balance'");
        target.cashStatus = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_cashStatus, "field 'cashStatus'"), R.id.ui_income_statistic_cashStatus, "field 'cashStatus'");
        target.balanceDetailBtn = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_balanceDetail, "field 'balanceDetailBtn'"), R.id.ui_income_statistic_balanceDetail, "field 'balanceDetailBtn'");
        // There is no castView here because totalSettlementContainer is declared as a plain View,
        // so the found view is assigned as is. Narrowing that field's type would require the cast
        // again.
        target.totalSettlementContainer = (View) finder.findRequiredView(source, R.id.ui_income_statistic_totalSettlementContainer, "field 'totalSettlementContainer'");
        target.totalSettlement = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_totalSettlement, "field 'totalSettlement'"), R.id.ui_income_statistic_totalSettlement, "field 'totalSettlement'");
        target.estimateTips = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_estimateTips, "field 'estimateTips'"), R.id.ui_income_statistic_estimateTips, "field 'estimateTips'");
        target.estimateValue = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_estimateValue, "field 'estimateValue'"), R.id.ui_income_statistic_estimateValue, "field 'estimateValue'");
        target.estimateNumTips = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_estimateNumTips, "field 'estimateNumTips'"), R.id.ui_income_statistic_estimateNumTips, "field 'estimateNumTips'");
        target.estimateNumValue = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_estimateNumValue, "field 'estimateNumValue'"), R.id.ui_income_statistic_estimateNumValue, "field 'estimateNumValue'");
        target.friendTips = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_friendTips, "field 'friendTips'"), R.id.ui_income_statistic_friendTips, "field 'friendTips'");
        target.friendValue = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_friendValue, "field 'friendValue'"), R.id.ui_income_statistic_friendValue, "field 'friendValue'");
        // This id has the ui_income_detail_statistic prefix instead of ui_income_statistic like
        // its neighbours. It must name the same resource as the field's @Bind id, or the lookup
        // fails at bind time.
        target.dateTips = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_detail_statistic_dateTips, "field 'dateTips'"), R.id.ui_income_detail_statistic_dateTips, "field 'dateTips'");
        target.dateOrderTips = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_date_orderTips, "field 'dateOrderTips'"), R.id.ui_income_statistic_date_orderTips, "field 'dateOrderTips'");
        target.dateOrderValue = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_date_orderValue, "field 'dateOrderValue'"), R.id.ui_income_statistic_date_orderValue, "field 'dateOrderValue'");
        target.dateFriendTips = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_date_friendTips, "field 'dateFriendTips'"), R.id.ui_income_statistic_date_friendTips, "field 'dateFriendTips'");
        target.dateFriendValue = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_date_friendValue, "field 'dateFriendValue'"), R.id.ui_income_statistic_date_friendValue, "field 'dateFriendValue'");
        // castView infers the field's declared type, so dateGroup receives a RadioGroup and the
        // containers below receive a FrameLayout or LinearLayout. A layout that changes a widget's
        // class fails here rather than at first use.
        target.dateGroup = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_dateGroup, "field 'dateGroup'"), R.id.ui_income_statistic_dateGroup, "field 'dateGroup'");
        target.estimateContainer = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_estimateContainer, "field 'estimateContainer'"), R.id.ui_income_statistic_estimateContainer, "field 'estimateContainer'");
        target.estimateNumContainer = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_estimateNumContainer, "field 'estimateNumContainer'"), R.id.ui_income_statistic_estimateNumContainer, "field 'estimateNumContainer'");
        target.friendContainer = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_friendContainer, "field 'friendContainer'"), R.id.ui_income_statistic_friendContainer, "field 'friendContainer'");
        target.dateIncomeTips = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_date_incomeTips, "field 'dateIncomeTips'"), R.id.ui_income_statistic_date_incomeTips, "field 'dateIncomeTips'");
        target.dateIncomeValue = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_date_incomeValue, "field 'dateIncomeValue'"), R.id.ui_income_statistic_date_incomeValue, "field 'dateIncomeValue'");
        target.dateIncomeContainer = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_date_incomeContainer, "field 'dateIncomeContainer'"), R.id.ui_income_statistic_date_incomeContainer, "field 'dateIncomeContainer'");
        target.dateOrderContainer = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_date_orderContainer, "field 'dateOrderContainer'"), R.id.ui_income_statistic_date_orderContainer, "field 'dateOrderContainer'");
        target.dateFriendContainer = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_date_friendContainer, "field 'dateFriendContainer'"), R.id.ui_income_statistic_date_friendContainer, "field 'dateFriendContainer'");
        target.goldShopTips = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_goldShopTips, "field 'goldShopTips'"), R.id.ui_income_statistic_goldShopTips, "field 'goldShopTips'");
        target.goldShopValue = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_goldShopValue, "field 'goldShopValue'"), R.id.ui_income_statistic_goldShopValue, "field 'goldShopValue'");
        target.goldShopContainer = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_goldShopContainer, "field 'goldShopContainer'"), R.id.ui_income_statistic_goldShopContainer, "field 'goldShopContainer'");
        // The project's own widgets are checked the same way: the inflated views must be a
        // RefreshHandlerView and a LineCartView, or bind throws.
        target.handlerView = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_handlerView, "field 'handlerView'"), R.id.ui_income_statistic_handlerView, "field 'handlerView'");
        target.lineCartView = finder.castView((View) finder.findRequiredView(source, R.id.ui_income_statistic_lineCartView, "field 'lineCartView'"), R.id.ui_income_statistic_lineCartView, "field 'lineCartView'");
    }

    /**
     * Clears all thirty-three fields that bind set, so the target stops referencing the view tree.
     * After this, any handler that still touches one of these fields sees null.
     */
    @Override public void unbind(T target) {
        target.actionbarBack = null;
        target.actionbarTitle = null;
        target.scrollView = null;
        target.balance = null;
        target.cashStatus = null;
        target.balanceDetailBtn = null;
        target.totalSettlementContainer = null;
        target.totalSettlement = null;
        target.estimateTips = null;
        target.estimateValue = null;
        target.estimateNumTips = null;
        target.estimateNumValue = null;
        target.friendTips = null;
        target.friendValue = null;
        target.dateTips = null;
        target.dateOrderTips = null;
        target.dateOrderValue = null;
        target.dateFriendTips = null;
        target.dateFriendValue = null;
        target.dateGroup = null;
        target.estimateContainer = null;
        target.estimateNumContainer = null;
        target.friendContainer = null;
        target.dateIncomeTips = null;
        target.dateIncomeValue = null;
        target.dateIncomeContainer = null;
        target.dateOrderContainer = null;
        target.dateFriendContainer = null;
        target.goldShopTips = null;
        target.goldShopValue = null;
        target.goldShopContainer = null;
        target.handlerView = null;
        target.lineCartView = null;
    }
}
