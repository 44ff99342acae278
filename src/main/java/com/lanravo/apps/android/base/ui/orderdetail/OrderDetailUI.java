/*
 * Shows a screen of order records as a pull-to-refresh list driven by OrderDetailPresenter through
 * the IOrderDetailContract.View callbacks. initContent reads "dateType" from the intent, with -1
 * when it is absent. It passes that value to the adapter and uses it to choose between a
 * searchable, pullable list and a fixed list with search hidden. User actions go to the presenter:
 * pull, retry tap, search, delete confirm, privacy toggle and load-more. The presenter answers
 * through the show, append and error methods, which update the adapter, the refreshHandler state
 * and the list's refresh indicator. The privacy dialog, popup and search HUD are each kept in one
 * field, so a new one replaces the old.
 */
package com.lanravo.apps.android.base.ui.orderdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dialog.AlertDialog;
import com.lanravo.apps.android.base.dialog.HelpDialog;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.popup.PopTextWindow;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.searchorder.SearchOrderData;
import com.lanravo.apps.android.base.ui.searchorder.SearchOrderResultUI;
import com.lanravo.apps.android.base.ui.searchorder.SearchOrderUI;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Every presenter call casts BaseUI's presenter field to OrderDetailPresenter, which holds because
 * createPresenter returns that type.
 */
public class OrderDetailUI extends BaseUI implements IOrderDetailContract.View {

    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;

    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;

    @Bind(R.id.actionbar_private)
    View actionbarPrivate;

    @Bind(R.id.ui_order_detail_list)
    RecyclerRefreshView orderList;

    @Bind(R.id.moneyDetailTips1)
    TextView moneyDetailTips1;

    @Bind(R.id.moneyDetailTips2)
    TextView moneyDetailTips2;

    @Bind(R.id.ui_order_detail_container)
    RefreshHandlerView refreshHandler;

    @Bind(R.id.ui_order_detail_searchInput)
    EditText inputOrderNum;

    @Bind(R.id.ui_order_detail_searchOrderGuide)
    TextView searchOrderGuide;

    @Bind(R.id.rewardIntroBtn)
    TextView rewardIntroBtn;

    @Bind(R.id.ui_order_detail_searchOrderBtn)
    TextView searchOrderBtn;

    @Bind(R.id.ui_order_detail_searchOrderContainer)
    LinearLayout searchOrderContainer;

    @Bind(R.id.totalOrderContainer)
    View totalOrderContainer;

    @Bind(R.id.orderCountTxt)
    TextView orderCountTxt;

    @Bind(R.id.orderIncomeTxt)
    TextView orderIncomeTxt;

    /**
     * Built in initContent; every contract callback uses it, so none may arrive before initContent
     * has run.
     */
    private OrderDetailAdapter adapter;

    /**
     * At most one popup is kept; dismissPopWindow closes the previous one before a new one is
     * assigned.
     */
    private PopTextWindow popWindow;

    private SVProgressHUD progressHud;
    
    /**
     * Holds only the privacy dialog. The delete and alert dialogs are shown without being stored.
     */
    private AlertDialog alertDialog;
    
    /**
     * True only while the privacy dialog from showPrivacyDialog is up. The action-bar button reads it to
     * choose between closing that dialog and asking the presenter for fresh state.
     */
    private boolean privateDialogShowing;

    @Override
    protected OrderDetailPresenter createPresenter(Bundle savedInstanceState) {
        // The presenter gets this screen as its view and an OrderDetailMethod built on the
        // application.
        return new OrderDetailPresenter(this, new OrderDetailMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        // The action bar layout must supply the actionbar_* ids and the content layout the others,
        // or binding fails.
        creator.setActionBarLayout(R.layout.actionbar_title_back_private);
        creator.setContentLayout(R.layout.ui_order_detail);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // -1 doubles as the default when the extra is missing and as the flag for search mode
        // checked below.
        int type = getIntent().getIntExtra("dateType", -1);
        actionbarTitle.setText("订单详情(元)");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionbarPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the action-bar button closes an open privacy dialog instead of
                // asking the presenter again.
                if (privateDialogShowing) {
                    dismissPrivacyDialog();
                } else {
                    ((OrderDetailPresenter) presenter).refreshPrivateState();
                }
            }
        });
        // The adapter receives the date type and the RecyclerView inside orderList. Its callbacks
        // route help, delete, popups, empty state and paging.
        adapter = new OrderDetailAdapter(type, orderList.getRefreshableView(), new OrderDetailAdapter.IAdapterCallback() {

            @Override
            public void onLeaderAwardHelpClick() {
                new HelpDialog(OrderDetailUI.this, R.string.help_leaderAward_title, R.string.help_leaderAward_content).show();
            }

            @Override
            public void onGoodReturnHelpClick() {
                new HelpDialog(OrderDetailUI.this, R.string.help_friendReturnGood_title, R.string.help_friendReturnGood_content).show();
            }

            @Override
            public void onMoreClick(View v, final OrderDetailData data) {
                // The order is removed only through onConfirm; cancelling does nothing.
                new AlertDialog(OrderDetailUI.this,
                        "你要删除订单记录",
                        "删除订单记录，删除后无法恢复！",
                        "*仅删除订单记录，订单相应的奖励不会改变*",
                        "确定", "取消", new AlertDialog.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        ((OrderDetailPresenter) presenter).requestRemoveOrder(data);
                    }
                }).show();
            }

            @Override
            public void onEmpty() {
                refreshHandler.showState("Empty");
            }

            @Override
            public void onTitleClick(View v, String text) {
                // Closing the old popup first keeps at most one on screen. The title popup passes
                // 0,0 for its size, while the item popup uses MATCH_PARENT by WRAP_CONTENT.
                dismissPopWindow();
                popWindow = new PopTextWindow(OrderDetailUI.this, 2000L, text, 0, 0);
                popWindow.show(v);
            }

            @Override
            public void onItemClick(View v, OrderDetailData data) {
                dismissPopWindow();
                popWindow = new PopTextWindow(OrderDetailUI.this,
                        2000L,
                        ((OrderDetailPresenter) presenter).formatOrderDetail(data),
                        RecyclerRefreshView.LayoutParams.MATCH_PARENT,
                        RecyclerRefreshView.LayoutParams.WRAP_CONTENT);
                popWindow.show(v);
            }

            @Override
            public void onLoadMore(String orderNumber) {
                ((OrderDetailPresenter) presenter).loadMorePage(orderNumber);
            }
        });
        SpannableStringBuilder spanString = new SpannableStringBuilder("返利说明");
        // The underline spans the whole label, from 0 to its length.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        rewardIntroBtn.setText(spanString);
        rewardIntroBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // WebActivity receives the reward-intro URL under the key "jifen".
                b.putString("jifen", H5.REWARD_INTRO_URL);
                openActivity(WebActivity.class, b);
            }
        });
        // Search and pull-down refresh are wired only when no dateType was passed.
        if (type == -1) {
            searchOrderGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opened for a result with request code 103.
                    openActivityForResult(SearchOrderUI.class, Integer.valueOf(103));
                }
            });
            searchOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The HUD goes up before submission; the presenter ends it through
                    // dismissSearchProgress.
                    showSearchProgress();
                    ((OrderDetailPresenter) presenter).onSearchSubmit();
                }
            });
            // Only pull-down is enabled, so onPullUpToRefresh is left empty.
            orderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            orderList.getLoadingLayoutProxy(true, false).setRefreshingLabel("刷新中...");
            orderList.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
            orderList.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
            orderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    ((OrderDetailPresenter) presenter).loadFirstPage();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                }
            });
        } else {
            // With a dateType, the list cannot be pulled and the search row is hidden.
            orderList.setMode(PullToRefreshBase.Mode.DISABLED);
            searchOrderContainer.setVisibility(View.GONE);
        }
        orderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orderList.setAdapter(adapter);
        // Puts the list into its refreshing state at start; the onRefreshComplete calls in the
        // show and error methods end it.
        orderList.setRefreshing();
        
        // Tapping the status view reloads from the first page. This is how the user retries after
        // showError or the "Empty" state.
        refreshHandler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderDetailPresenter) presenter).loadFirstPage();
            }
        });
        refreshHandler.showLoading();
    }
    
    @Override
    public void showMoneyTips(String tips1, String tips2) {
        // A null argument leaves that tip's current text unchanged.
        if (tips1 != null) {
            moneyDetailTips1.setText(tips1);
        }
        if (tips2 != null) {
            moneyDetailTips2.setText(tips2);
        }
    }

    @Override
    public void showOrderList(List<OrderDetailData> orderDetails) {
        // Replaces the whole list. A null list switches to the "Empty" state, and both branches
        // end the refresh indicator.
        adapter.reset();
        adapter.showContent();
        if (orderDetails == null) {
            refreshHandler.showState("Empty");
            orderList.onRefreshComplete();
        } else {
            adapter.setItems(orderDetails);
            refreshHandler.showContent();
            orderList.onRefreshComplete();
        }
    }

    @Override
    public void appendOrderList(List<OrderDetailData> newDetailList, boolean scroll) {
        if (newDetailList == null) {
            refreshHandler.showState("Empty");
            orderList.onRefreshComplete();
        } else {
            adapter.reset();
            if (scroll) {
                adapter.showContent();
            }
            adapter.setItems(newDetailList);
            refreshHandler.showContent();
            orderList.onRefreshComplete();
        }
    }

    @Override
    public void showLoadError() {
        // With no rows the full-screen error appears, and tapping it retries from page one. With
        // rows the adapter's loadMoreIfNeeded runs instead. Either way the refresh indicator
        // stops.
        if (adapter.getItemCount() == 0) {
            refreshHandler.showError();
        } else {
            adapter.loadMoreIfNeeded();
        }
        orderList.onRefreshComplete();
    }

    @Override
    public void showOrderDetails(List<OrderDetailData> orderDetails) {
        // Adds to the rows already shown; a null page only calls adapter.showContent.
        if (orderDetails == null) {
            adapter.showContent();
        } else {
            adapter.addItems(orderDetails);
        }
    }

    @Override
    public void showMoreError() {
        adapter.showError();
    }

    @Override
    public void openMePage() {
        Bundle b = new Bundle();
        // "referMePager" set to true is passed to MainUI, and finish removes this screen from the
        // back stack.
        b.putBoolean("referMePager", true);
        openActivity(MainUI.class, b);
        finish();
    }

    @Override
    public void removeOrder(OrderDetailData data) {
        adapter.removeItem(data);
    }

    @Override
    public void showPrivacyDialog(final boolean self, final int delCount) {
        // Any earlier privacy dialog is closed first, so alertDialog never loses track of a
        // visible one.
        dismissPrivacyDialog();
        final View privateView = LayoutInflater.from(this).inflate(R.layout.sub_order_private, null);
        final View allSelector = privateView.findViewById(R.id.allSelector);
        final View selfSelector = privateView.findViewById(R.id.selfSelector);
        TextView delCountTxt = (TextView)privateView.findViewById(R.id.delCountTxt);
        // The two selectors start out showing the current setting, self or all.
        allSelector.setSelected(!self);
        selfSelector.setSelected(self);
        // Locale.CHINA fixes how %d renders the deleted-order count.
        delCountTxt.setText(String.format(Locale.CHINA, "· 您已删除了%d笔订单", delCount));
        // The view's tag holds the pending choice as a Boolean; the two container taps rewrite it
        // and onConfirm reads it.
        privateView.setTag(Boolean.valueOf(self));
        privateView.findViewById(R.id.allContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelector.setSelected(true);
                selfSelector.setSelected(false);
                privateView.setTag(false);
            }
        });
        privateView.findViewById(R.id.selfContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelector.setSelected(false);
                selfSelector.setSelected(true);
                privateView.setTag(true);
            }
        });
        alertDialog = new AlertDialog(this, "订单隐私",
                privateView, "确定", "取消", new AlertDialog.Callback() {
            @Override
            public void onCancel() {
                privateDialogShowing = false;
            }

            @Override
            public void onConfirm() {
                privateDialogShowing = false;
                // The presenter is called only when the choice changed. Example: with self true, a
                // tap on allContainer sets the tag to false, so confirm calls
                // changeOrderPrivate(false), which is !self.
                if (self != ((Boolean) privateView.getTag()).booleanValue()) {
                    ((OrderDetailPresenter) presenter).changeOrderPrivate(!self);
                }
            }
        });
        alertDialog.show();
        // Set after show(). onCancel, onConfirm and dismissPrivacyDialog clear it again.
        privateDialogShowing = true;
    }

    @Override
    public void dismissPrivacyDialog() {
        // The flag is cleared even when no dialog is held.
        privateDialogShowing = false;
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public String getOrderNumInput() {
        // Returns the raw input, untrimmed and possibly empty.
        return inputOrderNum.getText().toString();
    }
    
    public void showSearchProgress() {
        // Drops any earlier HUD first, so only one is ever kept in progressHud.
        dismissSearchProgress();
        progressHud = new SVProgressHUD(this);
        progressHud.showWithStatus("查找订单中...");
    }
    
    @Override
    public void dismissSearchProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    @Override
    public void showAlert(String title, String message) {
        // Shows a fixed footer note and an acknowledge button; no cancel label or callback is
        // given.
        new AlertDialog(OrderDetailUI.this,
                title, message,
                "*奖励查询仅限10日内订单，如有问题请联系客服*",
                 "我知道了", null, null).show();
    }

    @Override
    public void hidePrivacyAndSearch() {
        // Hides the privacy button and the search row, and asks the adapter to hide its more
        // control.
        actionbarPrivate.setVisibility(View.GONE);
        searchOrderContainer.setVisibility(View.GONE);
        adapter.hideMore();
    }

    @Override
    public void showContributionTips(String tips) {
        adapter.setContributionTips(tips);
    }

    @Override
    public void showOrderTotals(String orderCount, String orderIncome) {
        // The totals row becomes visible only once totals arrive; nothing in this class hides it
        // again.
        totalOrderContainer.setVisibility(View.VISIBLE);
        orderCountTxt.setText(orderCount);
        orderIncomeTxt.setText(orderIncome);
    }

    @Override
    public void showSearchResult(int type, String orderNum, List<SearchOrderData> orderList) {
        Bundle b = new Bundle();
        b.putInt("sourceType", type);
        b.putString("orderNum", orderNum);
        // The cast needs the runtime list to be Serializable, otherwise it throws
        // ClassCastException. The result screen opens with request code 102.
        b.putSerializable("orderList", (Serializable) orderList);
        openActivity(SearchOrderResultUI.class, b, Integer.valueOf(102));
    }

    private void dismissPopWindow() {
        if (popWindow != null) {
            // Any exception from isShowing or close is swallowed; the field is cleared on both
            // paths, so a broken popup is never reused.
            try {
                if (popWindow.isShowing()) {
                    popWindow.close();
                }
                popWindow = null;
            } catch (Exception e) {
                popWindow = null;
            }
        }
    }
}
