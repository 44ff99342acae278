/*
 * Screen listing income details. It builds its presenter from an IncomeDetailMethod created with
 * the application, sets up the action bar and the pull-up list in initContent, and implements the
 * view callbacks the presenter calls. The container starts in a loading state. showDetails moves
 * it to content or to an "Empty" state, and showError moves it to the failed state. appendDetails
 * and finishRefresh end the pull-up indicator.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dialog.HelpDialog;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.util.List;

public class IncomeDetailUI extends BaseUI implements IIncomeDetailContract.View {

    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.ui_income_detail_list)
    RecyclerRefreshView detailList;
    @Bind(R.id.ui_income_detail_container)
    RefreshHandlerView detailContainer;

    IncomeDetailAdapter adapter;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        // Delegates to a protected factory, so a subclass can supply a different
        // IncomeDetailPresenter.
        return createIncomeDetailPresenter(savedInstanceState);
    }
    protected IncomeDetailPresenter createIncomeDetailPresenter(Bundle savedInstanceState) {
        return new IncomeDetailPresenter(this,new IncomeDetailMethod(getCustomApplication()));
    }

    /**
     * 配置当前actionbar
     * @param creator
     */
    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        // The content layout must contain the four ids bound by the generated ViewBinder, or
        // binding fails.
        creator.setContentLayout(R.layout.ui_income_detail);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        actionbarTitle.setText("收益明细");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon simply closes this activity.
                finish();
            }
        });
        /**
         *  点击后弹出帮助对话框
         */
        adapter = new IncomeDetailAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HelpDialog(com.lanravo.apps.android.base.ui.incomedetail.IncomeDetailUI.this, R.string.help_debit_title, R.string.help_debit_content).show();
            }
        });

        // The pull-down callback is empty because the mode set below allows only pulling from the
        // end. The pull-up cast is valid because createPresenter always returns an
        // IncomeDetailPresenter.
        detailList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                ((IncomeDetailPresenter) IncomeDetailUI.this.presenter).loadNextPage();
            }
        });

        detailList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//只允许从底部上拉加载
        // The arguments exclude the start loading layout and include the end one, so these labels
        // change only the bottom pull-up indicator.
        detailList.getLoadingLayoutProxy(false,true).setRefreshingLabel("刷新中...");
        detailList.getLoadingLayoutProxy(false,true).setPullLabel("上拉刷新...");
        detailList.getLoadingLayoutProxy(false,true).setReleaseLabel("松开刷新...");

        // A vertical list that is not reversed, so page 0 is at the top and appended pages follow
        // below.
        detailList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        detailList.setAdapter(adapter);
        // Stays in the loading state until the first page succeeds (showDetails) or fails
        // (showError).
        detailContainer.showLoading();

    }

    @Override
    public void showDetails(List<IncomeDetailData> datas) {
        // An empty first page switches the container to its "Empty" state and leaves the adapter's
        // current data untouched.
        if(datas.size() == 0){
            detailContainer.showState("Empty");/** 没有数据，显示对应的 ErrorHolder */
        }else{
            detailContainer.showContent();
            adapter.setData(datas);
        }
    }

    @Override
    public void showError() {
        // Shows the failed holder. It is used when page 0 fails.
        detailContainer.showError();
    }

    @Override
    public void appendDetails(List<IncomeDetailData> datas) {
        // Every outcome of a later page ends the pull-up indicator: success comes through here and
        // failure through finishRefresh.
        adapter.appendData(datas);
        detailList.onRefreshComplete();
    }

    @Override
    public void finishRefresh() {
        // Called on a failed later page; the adapter's data stays as it was.
        detailList.onRefreshComplete();
    }

}
