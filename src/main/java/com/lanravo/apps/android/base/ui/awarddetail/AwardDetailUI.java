/*
 * Award-detail screen that builds the list, the pull-to-refresh header and the retry area. It
 * creates an AwardDetailPresenter with an AwardDetailMethod and implements the view callbacks.
 * User actions reach the presenter as refresh (pulling down or tapping the retry area) or as
 * requestMore (when the adapter asks for a date). The search button opens SearchOrderUI under code
 * 103, and the presenter handles that result. Refresh replies arrive through showDetails or
 * showLoadError, and replies to loads by date through appendDetails or showMoreError.
 */
package com.lanravo.apps.android.base.ui.awarddetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dialog.HelpDialog;
import com.lanravo.apps.android.base.ui.searchorder.SearchOrderUI;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.util.List;

public class AwardDetailUI extends BaseUI implements IAwardDetailContract.View {
    @Bind(R.id.actionbar_back) ImageView actionbarBack;
    @Bind(R.id.actionbar_title)TextView actionbarTitle;
    @Bind(R.id.ui_friend_order_list) RecyclerRefreshView orderList;
    @Bind(R.id.ui_friend_order_container) RefreshHandlerView refreshHandler;
    @Bind(R.id.ui_friend_order_searchOrderBtn) TextView searchOrderBtn;
    @Bind(R.id.ui_friend_order_searchOrderContainer)LinearLayout searchOrderContainer;
    /**
     * Created in initContent, and every view callback uses it, so none of them may run before the
     * content is initialised.
     */
    private AwardDetailAdapter adapter;
    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    /**
     * This method is protected, so a subclass can return a different presenter.
     */
    protected AwardDetailPresenter newPresenter(Bundle savedInstanceState){
        return new AwardDetailPresenter(this,new AwardDetailMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator actionBarUICreator) {
        actionBarUICreator.setActionBarLayout(R.layout.actionbar_title_back);
        actionBarUICreator.setContentLayout(R.layout.ui_friend_order);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        actionbarTitle.setText("奖励详情(元)");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 103 is matched in AwardDetailPresenter.handleActivityResult.
                openActivityForResult(SearchOrderUI.class, 103);
            }
        });
        adapter = new AwardDetailAdapter(orderList.getRefreshableView(), new AwardDetailAdapter.IAdapterCallback() {
            @Override
            public void onLeaderAwardHelp() {
                new HelpDialog(AwardDetailUI.this, R.string.help_leaderAward_title, R.string.help_leaderAward_content).show();
            }

            @Override
            public void onGoodReturnHelp() {
                new HelpDialog(AwardDetailUI.this, R.string.help_friendReturnGood_title, R.string.help_friendReturnGood_content).show();
            }

            // The adapter asks for more items by date. The cast relies on createPresenter having
            // returned an AwardDetailPresenter.
            @Override
            public void loadByDate(String date) {
                ((AwardDetailPresenter)presenter).requestMore(date);
            }
        });

        // Only pulling from the top is enabled, so the pull-up handler below stays empty, and
        // loading more goes through the adapter instead.
        orderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        orderList.getLoadingLayoutProxy(true, false).setRefreshingLabel("刷新中...");
        orderList.getLoadingLayoutProxy(true,false).setPullLabel("下拉刷新...");
        orderList.getLoadingLayoutProxy(true,false).setReleaseLabel("松开刷新...");
        orderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) { // pull from start.
                ((AwardDetailPresenter)presenter).refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) { // pull from end.
            }
        });
        orderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orderList.setAdapter(adapter);
        // Shows the refresh indicator, which showDetails and showLoadError stop through
        // onRefreshComplete.
        orderList.setRefreshing();

        refreshHandler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AwardDetailPresenter)presenter).refresh();
            }
        });
        // The loading state stays until a refresh reply replaces it with the content, the Empty
        // state or the error state.
        refreshHandler.showLoading();
    }

    @Override
    public void showDetails(List<AwardDetailData> details) {
        // A null list, from an empty or fully unparsable reply, shows the Empty state and leaves
        // the adapter's existing items untouched.
        if( details == null ) {
            refreshHandler.showState("Empty");
            orderList.onRefreshComplete();
        } else {
            adapter.reset();
            adapter.setItems(details);

            refreshHandler.showContent();
            orderList.onRefreshComplete();
        }
    }

    @Override
    public void showLoadError() {
        // With nothing listed, the whole area shows the error, and tapping it retries the refresh.
        // With items already shown, they stay and the adapter's loadMore is called instead.
        if( adapter.getItemCount() == 0 )
            refreshHandler.showError();
        else
            adapter.loadMore();

        // The pull indicator is stopped on both paths.
        orderList.onRefreshComplete();
    }

    @Override
    public void appendDetails(List<AwardDetailData> details) {
        // A null list, from an empty or unparsable reply, adds nothing and calls showContent on
        // the adapter.
        if( details == null )
            adapter.showContent();
        else
            adapter.addItems(details);
    }

    @Override
    public void showMoreError() {
        // Only the adapter reports this error, and the items already loaded stay on screen.
        adapter.showError();
    }

    @Override
    public void goToMain() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("referMePager",true);
        // Finishing after starting MainUI removes this screen from the back stack.
        openActivity(MainUI.class, bundle);
        finish();
    }
}
