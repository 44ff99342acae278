/*
 * Shows the "me" tab of the main screen from a user entity and an income entity that the presenter
 * supplies, and sends taps on it back to the presenter. createView inflates the layout, binds the
 * views and creates the view holders. refresh and restoreState pass the presenter's current
 * entities to updateContent, which decides whether to rebuild the section stack in
 * contentContainer from the view cache pool or only refill the holders already bound. onResume,
 * onEnter, pull-to-refresh and the retry handler ask the presenter to load data again. onClick,
 * onAwardItemClick and showOrderHelp first send logged-out users to login, and the withdraw and
 * bargain callbacks apply a new balance at once when the pager is inactive, or on dialog cancel
 * when it is active.
 */
package com.lanravo.apps.android.base.ui.main.pagers.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.other.SignBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.tools.ViewCachePool;
import com.lanravo.apps.android.base.ui.main.MainPresenterPager;
import com.lanravo.apps.android.base.ui.main.pagers.me.viewholders.AppFuncViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.me.viewholders.GuideViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.me.viewholders.MyFriendViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.me.viewholders.TopBarViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.me.viewholders.UserCardViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.me.viewholders.UserSettlementViewHolder;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.AwardTaskView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.util.Locale;

/**
 * Acts as the shared click listener for the top bar and most holder buttons; onClick tells them
 * apart by view id.
 */
public class MePager extends MainPresenterPager<Object> implements View.OnClickListener {
    @Bind(R.id.pager_me_topBarContainer) FrameLayout topBarContainer;

    private TopBarViewHolder topBarHolder;
    private UserCardViewHolder userCardHolder;
    private UserSettlementViewHolder settlementHolder;
    private AppFuncViewHolder appFuncHolder;
    private MyFriendViewHolder myFriendHolder;
    private GuideViewHolder guideHolder;
    /**
     * Comes from the presenter in createView. updateContent recycles contentContainer through it
     * before a rebuild, then obtains each section view by a numeric key.
     */
    private ViewCachePool viewCachePool;

    @Bind(R.id.pager_me_contentContainer) LinearLayout contentContainer;
    @Bind(R.id.pager_me_refreshView) PullToRefreshScrollView refreshView;
    @Bind(R.id.pager_me_refreshHandler) RefreshHandlerView refreshHandler;
    @Bind(R.id.bottomMsgContainer) View bottomMsgContainer;
    private View rootView;
    /**
     * Both entities hold the values from the last updateContent call. The stored incomeEntity is
     * compared with the incoming one to decide whether to rebuild.
     */
    private UserEntity userEntity;
    private IncomeEntity incomeEntity;
    /**
     * A boxed Boolean, so null means updateContent has not run yet. Both the reset decision and
     * onEnter treat null differently from false.
     */
    private Boolean isLoggedIn;
    /**
     * Set only during a rebuild with non-null income, so showBargainOnceDialog and showAwardDialog
     * need at least one such rebuild to have happened first.
     */
    private AwardTaskView awardTaskView;

    public MePager() {
        super(null);
    }

    /**
     * Puts the withdrawal into the under-review state at once: it shows oldCount as the balance,
     * sets the in-review cash label and sets a minimum of 0, the same as code 1 in updateContent's
     * cash switch.
     */
    public void withdrawHasDone(float oldCount) {
        userCardHolder.updateBalance(oldCount);
        userCardHolder.setCashText("提现(审核中)");
        userCardHolder.setMinCash(0.0);
    }

    /**
     * When active, it shows the result dialog and only zeroes the settlement and shows newCount
     * after that dialog is cancelled. When inactive, no dialog is shown, so both values are
     * applied right away.
     */
    public void withdrawHasDone(float count, final float newCount) {
        if (isActive()) {
            presenter.showWithdrawDialog(count, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    settlementHolder.setSettlementCount(0f);
                    userCardHolder.updateBalance(newCount);
                }
            });
        } else {
            settlementHolder.setSettlementCount(0f);
            userCardHolder.updateBalance(newCount);
        }
    }

    /**
     * Refreshes the award entry, then picks a dialog by data.scoreType. The balance is applied on
     * cancel of whichever dialog appears, or straight away when the pager is inactive.
     */
    public void showBargainOnceDialog(final AwardData data, final JSONObject jsonObject, final float balance, final float amount) {
        if (isActive()) {
            awardTaskView.updateAward(data);
            if (data.scoreType == 2) {
                // A missing "data" object leaves signBean null, which leads to the sign-score
                // dialog below.
                JSONObject dataObj = jsonObject.getJSONObject("data");
                SignBean signBean = null;
                if (dataObj != null) {
                    signBean = SignBean.parse(dataObj.getJSONObject("sign"));
                }
                if (signBean == null) {
                    // Reads quantity and samples from the stored incomeEntity, so an earlier
                    // updateContent must have stored non-null income.
                    presenter.showSignScoreDialog(data.value, incomeEntity.getQuantity(), incomeEntity.getSamples(), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            userCardHolder.updateBalance(balance);
                        }
                    });
                } else {
                    presenter.showSignDialog(data.value, signBean, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            userCardHolder.updateBalance(balance);
                        }
                    });
                }
            } else {
                presenter.showScoreDialog(data.value, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        userCardHolder.updateBalance(balance);
                    }
                });
            }
        } else {
            userCardHolder.updateBalance(balance);
        }
    }

    /**
     * Unlike showBargainOnceDialog, cancelling changes nothing, and an inactive pager skips the
     * call entirely.
     */
    public void showAwardDialog(final AwardData data) {
        if (isActive()) {
            awardTaskView.updateAward(data);
            presenter.showScoreDialog(data.value, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
        }
    }

    /**
     * With init true, updateContent starts a load if income is still missing; with false it shows
     * the error state instead.
     */
    public void refresh(boolean init) {
        updateContent(init, presenter.getUserEntity(), presenter.getIncomeEntity());
    }

    public void refreshNickname() {
        topBarHolder.setNickname(presenter.getUserEntity().getNickname());
    }

    public void refreshHead() {
        topBarHolder.setAvatar(presenter.getUserEntity().getAvatar());
    }

    /**
     * Compares with the inflated root, so it returns false for every view until createView has
     * run.
     */
    @Override
    public boolean isPagerView(View view) {
        return view == rootView;
    }

    @Override
    public void createView(Context context, ViewGroup containerView) {
        rootView = ViewUtils.inflate(containerView, R.layout.pager_main_me2);
        ButterKnife.bind(this,rootView);
        // The holders start with no views; updateContent binds them to pooled views each time it
        // rebuilds.
        userCardHolder = new UserCardViewHolder();
        appFuncHolder = new AppFuncViewHolder();
        settlementHolder = new UserSettlementViewHolder();
        myFriendHolder = new MyFriendViewHolder();
        guideHolder = new GuideViewHolder();
        ButterKnife.bind(this, rootView);
        // Only the top bar holder gets a fixed container. That is why refreshNickname, refreshHead
        // and updateContent can update it even before any income data exists.
        topBarHolder = new TopBarViewHolder(topBarContainer);
        viewCachePool = presenter.getViewCachePool();
        topBarHolder.setInfoClickListener(this);
        topBarHolder.setMallClickListener(this);
        // A tap shows loading and starts a full reload. The next updateContent replaces that state
        // with content, error or loading.
        refreshHandler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshHandler.showLoading();
                presenter.loadData();
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Logged-out users get no reload. onRefreshComplete runs right away in both cases,
                // so the pull spinner does not wait for the load.
                if (userEntity.isLoggedIn()) {
                    presenter.loadData();
                }
                pullToRefreshBase.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
            }
        });
        // Looks up the platform status bar height by resource name. When found, the top bar is
        // made that tall plus 40dp: with a 72px status bar and 40dp equal to 120px, the bar
        // becomes 192px. When the id is 0, the inflated height is kept.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int statusbarHeight = context.getResources().getDimensionPixelSize(resourceId);
            ViewGroup.LayoutParams layoutParams = this.topBarContainer.getLayoutParams();
            layoutParams.height = statusbarHeight + MeasureUtils.dpToPx(40);
            this.topBarContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void attachView(ViewGroup containerView) {
        containerView.addView(rootView);
    }

    @Override
    public void detachView(ViewGroup containerView) {
        // The base class detach runs before the root view is removed from the container.
        super.detachView(containerView);
        containerView.removeView(rootView);
    }

    /**
     * Nothing is saved; restoreState rebuilds from the presenter's entities instead.
     */
    @Override
    public void saveState(Bundle bundle) {

    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // Passes init true, so a restored pager with no income data starts loading rather than
        // showing the error state.
        updateContent(true, presenter.getUserEntity(), presenter.getIncomeEntity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads main and extra data again on every resume for a logged-in user. Before the first
        // updateContent, userEntity is null and nothing loads.
        if (userEntity != null && userEntity.isLoggedIn()) {
            presenter.loadData();
            presenter.loadExtraData();
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Reloads when logged in, or when the login state recorded by the last updateContent
        // differs from the entity's current state. Example: isLoggedIn is true and the same entity
        // now reports false, so the second clause starts a load. When isLoggedIn is null the
        // second clause is false.
        if ((userEntity != null) && (userEntity.isLoggedIn() || isLoggedIn != null && isLoggedIn != userEntity.isLoggedIn())) {
            presenter.loadData();
        }
    }

    /**
     * Decides whether the section views must be rebuilt and stores the new entities. It then fills
     * the top bar and, when income exists, either rebuilds contentContainer or only refreshes the
     * values in the existing holders.
     */
    private void updateContent(boolean init, UserEntity userEntity, final IncomeEntity incomeEntity) {
        bottomMsgContainer.setVisibility(View.GONE);
        // The checks run in order and the first true one wins. A rebuild happens when there is no
        // earlier income, no earlier call, a login change, no new income, a change in getSelected,
        // or a needReset flag on the old income. Example: same login state, getSelected true on
        // both, needReset false gives reset false, and the holders are updated in place.
        boolean reset;
        if (this.incomeEntity == null) {
            reset = true;
        } else if (isLoggedIn == null) {
            reset = true;
        } else if (isLoggedIn != userEntity.isLoggedIn()) {
            reset = true;
        } else if (incomeEntity == null) {
            reset = true;
        } else if (this.incomeEntity.getSelected() != incomeEntity.getSelected()) {
            reset = true;
        } else if (this.incomeEntity.isNeedReset()) {
            // Clearing the flag here stops a later call with the same entity object from
            // rebuilding again; it is reached only when no earlier check already forced a rebuild.
            this.incomeEntity.setNeedReset(false);
            reset = true;
        } else {
            reset = false;
        }
        this.userEntity = userEntity;
        this.incomeEntity = incomeEntity;
        // Records the login state that the next call and onEnter compare against.
        isLoggedIn = userEntity.isLoggedIn();
        if (reset) {
            // This runs even when the new income is null, before the loading or error state is
            // chosen below.
            viewCachePool.recycle(contentContainer);
        }
        if (isLoggedIn) {
            topBarHolder.setAvatar(userEntity.getAvatar());
            topBarHolder.setNickname(userEntity.getNickname());
        } else {
            // When logged out, the avatar is cleared and the nickname slot shows the login prompt
            // text.
            topBarHolder.setAvatar("");
            topBarHolder.setNickname("登录");
        }
        // Without income, none of the sections below is built or filled; init decides between
        // starting a load and showing the error view.
        if (incomeEntity == null) {
            if (init) {
                refreshHandler.showLoading();
                presenter.loadData();
            } else {
                refreshHandler.showError();
            }
        } else {
            refreshHandler.showContent();
            // A non-null getNickname on the income turns on the bottom message bar with that text.
            // Tapping the bar opens getPhone as a link, and the close button only hides the bar.
            // The bar is hidden at the start of every call, so it shows again only while this
            // value stays non-null.
            final String closeRemark = incomeEntity.getNickname();
            if (closeRemark != null) {
                final String closeAccount = incomeEntity.getPhone();
                bottomMsgContainer.setVisibility(View.VISIBLE);
                View close = bottomMsgContainer.findViewById(R.id.closeBtn);
                TextView closeText = (TextView) bottomMsgContainer.findViewById(R.id.msgTxt);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomMsgContainer.setVisibility(View.GONE);
                    }
                });
                bottomMsgContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.openLink(closeAccount, null);
                    }
                });
                closeText.setText(closeRemark);
            }
            if (reset) {
                // Hidden while sections are being added and shown again by the post near the end
                // of this method.
                refreshView.setVisibility(View.INVISIBLE);
            }
            boolean hasPartner = incomeEntity.getSelected();
            topBarHolder.setPartner(hasPartner);
            // The rebuild order is fixed: user card (pool key 2 with partner, 1 without), app
            // functions (3), a spacer (7), settlement (5 or 4), award list (6) and a second spacer
            // (7). The login or friend section is appended after these.
            if (reset) {
                if (hasPartner) {
                    View v = viewCachePool.obtain(2, contentContainer);
                    userCardHolder.bindView(v, true);
                } else {
                    View v = viewCachePool.obtain(1, contentContainer);
                    userCardHolder.bindView(v, false);
                }
                contentContainer.addView(userCardHolder.getView());
                View v = viewCachePool.obtain(3, contentContainer);
                appFuncHolder.bindView(v);
                contentContainer.addView(appFuncHolder.getView());
                v = viewCachePool.obtain(7, contentContainer);
                // The spacer's height is set to 5dp on every obtain instead of relying on the
                // pooled view's params.
                ViewGroup.LayoutParams p = v.getLayoutParams();
                p.height = MeasureUtils.dpToPx(5);
                v.setLayoutParams(p);
                contentContainer.addView(v);
                if (hasPartner) {
                    v = viewCachePool.obtain(5, contentContainer);
                    settlementHolder.bindView(v);
                } else {
                    v = viewCachePool.obtain(4, contentContainer);
                    settlementHolder.bindView(v);
                }
                contentContainer.addView(settlementHolder.getView());
                // The cast needs the pool to return an AwardTaskView for key 6.
                awardTaskView = (AwardTaskView) viewCachePool.obtain(6, contentContainer);
                contentContainer.addView(awardTaskView);
                v = viewCachePool.obtain(7, contentContainer);
                p = v.getLayoutParams();
                p.height = MeasureUtils.dpToPx(5);
                v.setLayoutParams(p);
                contentContainer.addView(v);
            }
            // Invite code and user tag are filled only for logged-in users; logged-out cards just
            // get the logged-out state.
            if (isLoggedIn) {
                userCardHolder.setLoginState(true);
                userCardHolder.setInviteCode(incomeEntity.getShopName());
                userCardHolder.setUserTag(incomeEntity.getUserTag());
            } else {
                userCardHolder.setLoginState(false);
            }
            // Partners get no banner image. Non-partners see an image from getOrderSn only when
            // getBannerStatus is 0, and the tap then reaches onClick, which opens getRemark. The
            // getSelected check repeats hasPartner, so the else-if only sees non-partners.
            if (hasPartner) {
                userCardHolder.setPartnerInfo(incomeEntity.getPartnerInfo());
                userCardHolder.setPartnerTip(incomeEntity.getPartnerTip());
                userCardHolder.setBannerImage(null);
            } else if (!incomeEntity.getSelected() && incomeEntity.getBannerStatus() == 0) {
                userCardHolder.setBannerImage(incomeEntity.getOrderSn());
                userCardHolder.setBannerClickListener(this);
            } else {
                userCardHolder.setBannerImage(null);
                userCardHolder.setBannerClickListener(null);
            }
            // The listener captures this call's incomeEntity, and each later updateContent
            // installs a new one, so the copied code follows the latest data.
            userCardHolder.setCopyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboardManager = (ClipboardManager) CustomApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "邀请码:" + incomeEntity.getShopName()));
                    presenter.showToast("复制成功");
                }
            });
            userCardHolder.setIncomeClickListener(this);
            userCardHolder.setBalance(incomeEntity.getScoreB());
            userCardHolder.setCashClickListener(this);
            userCardHolder.setBalanceHelpClickListener(this);
            userCardHolder.setBalanceDetailClickListener(this);
            // getMaxCount picks the cash label and the minimum: 0 normal, 1 under review with
            // minimum 0, 2 account-error label, 3 error label with minimum 0. Any other value
            // leaves the previous label. withdrawCash acts on the same codes.
            if (isLoggedIn) {
                switch (incomeEntity.getMaxCount()) {
                    case 0:
                        userCardHolder.setCashText("提现");
                        userCardHolder.setMinCash(incomeEntity.getAmount());
                        break;
                    case 1:
                        userCardHolder.setCashText("提现(审核中)");
                        userCardHolder.setMinCash(0.0);
                        break;
                    case 2:
                        userCardHolder.setCashText("提现(支付宝账号有误)");
                        userCardHolder.setMinCash(incomeEntity.getAmount());
                        break;
                    case 3:
                        userCardHolder.setCashText("提现(异常)");
                        userCardHolder.setMinCash(0.0);
                        break;
                }
                userCardHolder.setMessageDot(isLoggedIn && presenter.hasNewMessage(incomeEntity.getShareUrl()));
            } else {
                userCardHolder.setCashText("提现");
                userCardHolder.setMinCash(incomeEntity.getAmount());
            }
            userCardHolder.setMessageClickListener(this);
            userCardHolder.setServiceClickListener(this);
            appFuncHolder.setMyOrderClickListener(this);
            appFuncHolder.setEstimateClickListener(this);
            appFuncHolder.setHistoryClickListener(this);
            appFuncHolder.setCollectionClickListener(this);
            appFuncHolder.setEstimateIncome(incomeEntity.getScoreC());
            appFuncHolder.setOrderCount(incomeEntity.getRank());
            // The settlement amount is refreshed on every call, whether or not a rebuild happened.
            float tempSettlementCount = incomeEntity.getScoreD();
            settlementHolder.setSettlementCount(tempSettlementCount);
            settlementHolder.setSettlementClickListener(this);
            settlementHolder.setHelpClickListener(this);
            // setAwards runs on every call, while the AwardTaskView itself is only replaced on
            // rebuild.
            awardTaskView.setAwards(incomeEntity.getAwards(), false);
            awardTaskView.setItemClickListener(new AwardTaskView.OnItemClickListener() {
                @Override
                public void onItemClick(int btnId, AwardData data) {
                    onAwardItemClick(btnId, data);
                }

                @Override
                public void onHelpClick() {
                    showOrderHelp();
                }
            });
            // Logged-out users get a login prompt section (key 8) instead of the friend section.
            // It is added only on rebuild, and a tap on it goes to login.
            if (!isLoggedIn) {
                if (reset) {
                    View v = viewCachePool.obtain(8, contentContainer);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.goLogin();
                        }
                    });
                    contentContainer.addView(v);
                }

            } else {
                // Partners get a partner-center entry (key 9) and the friend holder bound to key
                // 11 with rank data. Non-partners get the holder bound to key 10 with getSortOrder
                // as progress.
                if (hasPartner) {
                    if (reset) {
                        View v = viewCachePool.obtain(9, contentContainer);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                presenter.openPartnerCenter();
                            }
                        });
                        contentContainer.addView(v);
                    }
                    if (reset) {
                        View v = viewCachePool.obtain(11, contentContainer);
                        myFriendHolder.bindView(v);
                    }
                    myFriendHolder.setFriendIncome(incomeEntity.getFriendAvatarsExtra());
                    myFriendHolder.setRankClickListener(this);
                    myFriendHolder.setRankHelpClickListener(this);
                    myFriendHolder.setRankMoreClickListener(this);
                } else {
                    if (reset) {
                        View v = viewCachePool.obtain(10, contentContainer);
                        myFriendHolder.bindView(v);
                    }
                    myFriendHolder.setPartnerProgress(incomeEntity.getSortOrder());
                    myFriendHolder.setBecomePartnerClickListener(this);
                }
                // These setters run even without a rebuild, so myFriendHolder must already be
                // bound from an earlier rebuild.
                myFriendHolder.setAvatar(userEntity.getAvatar());
                myFriendHolder.setInviteClickListener(this);
                myFriendHolder.setFriendList(incomeEntity.getFriendAvatars());
                myFriendHolder.setFriendCount(incomeEntity.getSortOrder());
                myFriendHolder.setGridClickListener(this);
                myFriendHolder.setAwardHelpClickListener(this);
                if (reset) {
                    contentContainer.addView(myFriendHolder.getView());
                }
            }
            // Sends one show event per app-wide login state. The first display records that state,
            // and later displays send again only when it changes. Example: logged-out show, then
            // login, then show gives two events; repeated refreshes while logged in give none.
            DataModule dataModule = DataModule.getInstance();
            if (!dataModule.isMePageShown()) {
                dataModule.setMePageShown(true);
                dataModule.setMePageLoggedIn(isLoggedIn);
                if (isLoggedIn) {
                    presenter.sendMobileCount(new EAMobileCountBody().setActType("mepage").setAction("show"));
                } else {
                    presenter.sendMobileCount(new EAMobileCountBody().setActType("newmepage").setAction("show"));
                }
            } else if (dataModule.isMePageLoggedIn() != isLoggedIn) {
                dataModule.setMePageLoggedIn(isLoggedIn);
                if (isLoggedIn) {
                    presenter.sendMobileCount(new EAMobileCountBody().setActType("mepage").setAction("show"));
                } else {
                    presenter.sendMobileCount(new EAMobileCountBody().setActType("newmepage").setAction("show"));
                }
            }
            // The pending partner popup is used once: the flag is cleared on this entity, and the
            // presenter gets a listener that logs the tap and opens getTitle when it is non-empty.
            final boolean needPartnerPoup = incomeEntity.isHasPending();
            if (needPartnerPoup) {
                final String url = incomeEntity.getTitle();
                incomeEntity.setHasPending(false);
                presenter.setPartnerPopupClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(url)) {
                            presenter.sendMobileCount(new EAMobileCountBody().setActType("mepage").setAction("clickPartner"));
                            presenter.openUrl(url);
                        }
                    }
                });

            }
            if (reset) {
                // Posting delays showing the list until a later turn of the UI thread's queue,
                // after all the additions above.
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.setVisibility(View.VISIBLE);
                    }
                });
            }
            // 由提现弹框入口打开时直接进入提现
            if (TextUtils.equals((String) getArgument(), "CashDialog")) {
                // Clearing the argument first makes the automatic withdrawal run once instead of
                // on every later update.
                setArgument(null);
                withdrawCash();
            }
        }
    }

    /**
     * Sends logged-out users to login for every button, then dispatches by view id. Ids not listed
     * do nothing, and both the estimate and the order buttons open orders.
     */
    @Override
    public void onClick(View view) {
        //未登录时先引导登录
        if (!userEntity.isLoggedIn()) {
            presenter.sendMobileCount(new EAMobileCountBody().setActType("newmepage").setAction("click"));
            presenter.goLogin();
            return;
        }
        switch (view.getId()) {
            case R.id.pager_me_topBar_infoContainer:
                presenter.openUserEdit();
                break;
            case R.id.pager_me_topBar_goldMall:
                // Builds the mall URL with showScore=1, the version text and the user's unionId.
                UrlBuilder builder = new UrlBuilder(H5.scoreMallGoodsUrl);
                builder.addParam("showScore", 1);
                builder.addParam("v", Constant.versionCodeText);
                builder.addParam("unionId", userEntity.getUnionId());
                presenter.openUrl(builder.build());
                break;
            case R.id.pager_me_userSettlement_settlementBtn:
                openSettlementPage();
                break;
            case R.id.pager_me_userCard_incomeContainer:
                presenter.openIncome();
                break;
            case R.id.pager_me_userCard_cashContainer:
                withdrawCash();
                break;
            case R.id.pager_me_userCard_bg:
                // The banner opens getRemark only when it is non-empty; otherwise the tap is
                // ignored.
                String remark = incomeEntity.getRemark();
                if (!TextUtils.isEmpty(remark)) {
                    presenter.sendMobileCount(new EAMobileCountBody().setActType("mepage").setAction("clickBanner"));
                    presenter.openUrl(remark);
                }
                break;
            case R.id.pager_me_myFriend_becomePartnerBtn:
                openBecomePartnerPage();
                break;
            case R.id.pager_me_userSettlement_helpBtn:
                presenter.showHelpDialog(R.string.help_settlement_title, R.string.help_settlement_content);
                break;
            case R.id.pager_me_myFriend_awardHelp:
                presenter.showHelpDialog(R.string.help_award_title, R.string.help_award_tips);
                break;
            case R.id.pager_me_userCard_balanceDetailBtn:
                presenter.openBalanceDetail();
                break;
            case R.id.pager_me_userCard_balanceHelpBtn:
                presenter.showHelpDialog(R.string.help_friendReturnGood_title, R.string.help_friendReturnGood_content);
                break;
            case R.id.pager_me_userCard_messageContainer:
                // The dot is cleared here before messages open; the next logged-in updateContent
                // sets it again from the presenter.
                userCardHolder.setMessageDot(false);
                presenter.openMessages();
                break;
            case R.id.pager_me_myFriend_rankBtn:
                presenter.openFriendRank();
                break;
            case R.id.pager_me_myFriend_invite:
                presenter.openInvite();
                break;
            case R.id.pager_me_myFriend_rankHelpBtn:
                presenter.showHelpDialog(R.string.help_friendRank_title, R.string.help_friendRank_content);
                break;
            case R.id.pager_me_userCard_serviceBtn:
                presenter.openService();
                break;
            case R.id.pager_me_appFunc_myOrder:
                presenter.openOrders();
                break;
            case R.id.pager_me_appFunc_history:
                presenter.openHistory();
                break;
            case R.id.pager_me_appFunc_estimate:
                presenter.openOrders();
                break;
            case R.id.pager_me_appFunc_collection:
                presenter.openCollection();
                break;
            case R.id.pager_me_myFriend_gridBtn:
            case R.id.pager_me_myFriend_rankMore:
                presenter.openFriendList();
                break;

        }
    }

    /**
     * A getSortOrder of five or more opens the agent page with only unionId. Below five, it opens
     * the purchase page with encoded avatar and nickname, mobile, unionId and device id.
     */
    private void openBecomePartnerPage() {
        UrlBuilder builder;
        if (incomeEntity.getSortOrder() >= 5) {
            builder = new UrlBuilder(H5.becomeAgentUrl);
            builder.addParam("unionId", userEntity.getUnionId());
        } else {
            builder = new UrlBuilder(H5.buyAgentUrl);
            builder.addEncodedParam("headImgUrl", userEntity.getAvatar(), true);
            builder.addEncodedParam("nickName", userEntity.getNickname(), true);
            builder.addParam("uid", userEntity.getMobile());
            builder.addParam("unionId", userEntity.getUnionId());
            builder.addParam("imei", Constant.deviceId);
            // A versionCode of 312 gives ver 3.12.
            builder.addParam("ver", Constant.versionCode * 1f / 100);
            builder.addParam("hb", 1);
        }
        presenter.openUrl(builder.build());
    }

    /**
     * Uses the same getMaxCount codes as updateContent. Codes 0 and 2 allow a withdrawal only when
     * getScoreB reaches getAmount: a balance of 8.5 with a minimum of 10 shows the shortfall
     * toast. Code 1 shows the review state, 3 the error, and other codes do nothing.
     */
    private void withdrawCash() {
        switch (incomeEntity.getMaxCount()) {
            case 0:
            case 2:
                if (incomeEntity.getScoreB() < incomeEntity.getAmount()) {
                    presenter.showToast(String.format(Locale.CHINA, "结算余额不足%s元无法提现", StringUtils.formatPrice(incomeEntity.getAmount())));
                } else {
                    presenter.showCashDialog(incomeEntity.getScoreB(), incomeEntity.getAmount());
                }
                break;
            case 1:
                presenter.showCashReviewing(incomeEntity.getWeight());
                break;
            case 3:
                presenter.showCashError();
                break;
        }
    }

    private void openSettlementPage() {
        presenter.openSettlement();
    }

    /**
     * Login gate first, then it logs the tap with its scoreType. Bargain tasks (scoreType 84 or
     * 86) are handled by cutStatus and button; any pair not matched there falls through to the
     * generic handling below.
     */
    private void onAwardItemClick(int resId, AwardData data) {
        if (!userEntity.isLoggedIn()) {
            presenter.sendMobileCount(new EAMobileCountBody().setActType("newmepage").setAction("click"));
            presenter.goLogin();
            return;
        }
        presenter.sendMobileCount(new EAMobileCountBody().setActType("mepage").setAction("task").put("scoreType", String.valueOf(data.scoreType)));
        if ((data.scoreType == 84) || (data.scoreType == 86)) {
            // The cast relies on those scoreTypes arriving as BargainAwardData objects.
            BargainAwardData bargainData = (BargainAwardData) data;
            if (bargainData.cutStatus != 0) {
                // cutStatus 1 opens the bargain dialog from btn2, 2 and 3 open the cut page from
                // btn2, and 4 passes true for btn1 and false for btn2.
                switch (bargainData.cutStatus) {
                    case 1:
                        if (resId == R.id.btn2) {
                            presenter.showBargainDialog(bargainData);
                            return;
                        }
                        break;
                    case 2:
                        if (resId == R.id.btn2) {
                            presenter.openBargainCut(bargainData.bargainCutInfo, new CommonMobileCountBody());
                            return;
                        }
                        break;
                    case 3:
                        if (resId == R.id.btn2) {
                            presenter.openBargainCut(bargainData.bargainCutInfo, new CommonMobileCountBody());
                            return;
                        }
                        break;
                    case 4:
                        if (resId == R.id.btn1) {
                            presenter.handleBargain(bargainData, true);
                            return;
                        } else if (resId == R.id.btn2) {
                            presenter.handleBargain(bargainData, false);
                            return;
                        }
                        break;
                }
            }
        }
        // Entries with scoreType 51 are marked clicked before the generic handling.
        if (data.scoreType == 51) {
            data.markClicked();
        }
        // With status 0, type 0 starts the task, type 1 opens it and other types do nothing. With
        // any other status, behaviorType 1 runs the behavior and anything else shows the details.
        if (data.status == 0) {
            switch (data.type) {
                case 0:
                    presenter.startAwardTask(data);
                    break;
                case 1:
                    presenter.openAwardTask(data);
                    break;
            }
        } else {
            if (data.behaviorType == 1) {
                presenter.doAwardBehavior(data);
            } else {
                presenter.showAwardDetail(data, data);
            }
        }
    }

    /**
     * Uses the same login gate as onClick, then shows the order help dialog.
     */
    private void showOrderHelp() {
        if (!userEntity.isLoggedIn()) {
            presenter.sendMobileCount(new EAMobileCountBody().setActType("newmepage").setAction("click"));
            presenter.goLogin();
            return;
        }
        presenter.showHelpDialog(R.string.help_orderSuccess_title, R.string.help_orderSuccess_content);

    }
}
