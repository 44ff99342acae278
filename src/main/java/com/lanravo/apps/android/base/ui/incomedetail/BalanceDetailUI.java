/*
 * Shows the balance detail screen: an action bar, three type tabs and a pull-up list, while the
 * presenter does the loading. Each tab carries a contract tab constant as its view tag. Clicking
 * an unselected tab stores that tag in currentType and reloads from page 0, and the presenter
 * reads it through getCurrentType for every request. Replies come back through showBalanceList,
 * appendBalanceList, showLoadError and finishLoadMore. These switch the container state and feed
 * the adapter that initAdapter rebuilds before each first page.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dialog.HelpDialog;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailUI;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.util.HashMap;
import java.util.List;

public class BalanceDetailUI extends BaseUI<BalanceDetailPresenter> implements IBalanceDetailContract.View {
    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.ui_balance_detail_type_all)
    View typeAll;
    @Bind(R.id.ui_balance_detail_type_order)
    View typeOrder;
    @Bind(R.id.ui_balance_detail_type_pullNew)
    View typePullNew;
    @Bind(R.id.ui_balance_detail_list)
    RecyclerRefreshView detailList;
    @Bind(R.id.ui_balance_detail_container)
    RefreshHandlerView detailContainer;
    /**
     * Starts as tabAll to match typeAll, which initContent marks selected, so requests made before
     * any tab click use the "all" type.
     */
    Object currentType = IBalanceDetailContract.tabAll;
    /**
     * Replaced on every first-page load, and the show and append callbacks use whichever adapter
     * is current.
     */
    BalanceDetailAdapter adapter;

    @Override
    protected BalanceDetailPresenter createPresenter(Bundle bundle) {
        return new BalanceDetailPresenter(this, new BalanceDetailMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_balance_detail);
    }

    @Override
    protected void initContent(Bundle bundle) {
        actionbarTitle.setText("余额明细");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These tags are what getCurrentType returns and what the method layer sends as the
        // request type.
        typeAll.setTag(IBalanceDetailContract.tabAll);
        typeOrder.setTag(IBalanceDetailContract.tabOrder);
        typePullNew.setTag(IBalanceDetailContract.tabTask);
        typeAll.setSelected(true);

        // Pull-down does nothing. Mode PULL_FROM_END offers only pull-up, which asks for the next
        // page.
        detailList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadNextPage();
            }
        });
        detailList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        detailList.getLoadingLayoutProxy(false, true).setRefreshingLabel("刷新中...");
        detailList.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        detailList.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新...");

        detailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @OnClick({R.id.ui_balance_detail_type_all, R.id.ui_balance_detail_type_order, R.id.ui_balance_detail_type_pullNew})
    void onTypeClick(View clickedBtn) {
        // A click on the already selected tab is ignored, so it does not reload the same list.
        if (!clickedBtn.isSelected()) {
            typeAll.setSelected(false);
            typeOrder.setSelected(false);
            typePullNew.setSelected(false);
            // All three tabs are cleared first, so exactly one stays selected.
            clickedBtn.setSelected(true);

            currentType = clickedBtn.getTag();
            presenter.loadFirstPage();
        }
    }

    @Override
    public void showBalanceList(float balance, List<BalanceDetailData> dataList) {
        // An empty first page shows the container's "Empty" state and adds nothing to the adapter.
        if (dataList.size() == 0)
            detailContainer.showState("Empty");
        else {
            detailContainer.showContent();
            adapter.addDataWithBalance(balance, dataList);
        }
    }

    @Override
    public void showLoadError() {
        detailContainer.showError();
    }

    @Override
    public void appendBalanceList(List<BalanceDetailData> dataList) {
        // The pull-up spinner ends even when the appended page is empty.
        adapter.appendData(dataList);
        detailList.onRefreshComplete();
    }

    @Override
    public void finishLoadMore() {
        detailList.onRefreshComplete();
    }

    @Override
    public void showLoading() {
        detailContainer.showLoading();
    }

    @Override
    public void initAdapter() {
        // The first listener shows a help dialog. The second opens order details for the
        // BalanceDetailData in the clicked view's tag and does nothing when that tag is null.
        adapter = new BalanceDetailAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HelpDialog(BalanceDetailUI.this, R.string.help_debit_title, R.string.help_debit_content).show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BalanceDetailData data = (BalanceDetailData) v.getTag();
                if (data != null) {
                    Bundle bundle = new Bundle();
                    HashMap<String, Object> dataParams = new HashMap<>();
                    dataParams.put("isHidePrivate", "1");
                    dataParams.put("needOrderRecord", "1");
                    dataParams.put("contributionTips", "收益");
                    HashMap<String, String> requestParams = new HashMap<>();
                    // link holds the entry's "settlementId" from parseBalanceDetails.
                    requestParams.put("settlementId", data.link);
                    dataParams.put("requestParams", requestParams);
                    bundle.putSerializable("dataParams", dataParams);
                    openActivity(OrderDetailUI.class, bundle);
                }
            }
        });
        detailList.setAdapter(adapter);
    }

    @Override
    public Object getCurrentType() {
        return currentType;
    }
}
