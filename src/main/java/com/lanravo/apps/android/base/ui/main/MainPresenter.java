/*
 * Coordinates the main screen between the view contract and the data methods, forwarding results
 * to the tab pagers it knows about. preInit prepares the view cache pool, the pager map and the
 * view factories, and onInit then handles the launch intent, loads button frames and requests
 * data. Pagers register themselves in a weakly held map keyed by class or by an owner object. Each
 * @BindObserver callback looks a pager up and forwards to it, or asks the view to drop a page when
 * that pager is missing. Startup dialogs are shown one at a time through requestPopupCheck and
 * showNextPopup, coordinated by the dialogShowing and pendingPopupCheck flags; each dialog's close
 * callback re-enters showNextPopup to reach the next one.
 */
package com.lanravo.apps.android.base.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.CategoryPageBundle;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.dataset.other.LimitCarouselResultBean;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.PullNewDialogBean;
import com.lanravo.apps.android.base.dataset.other.SignBean;
import com.lanravo.apps.android.base.dataset.other.TQGBean;
import com.lanravo.apps.android.base.dataset.other.TQGResultBean;
import com.lanravo.apps.android.base.dialog.ActivityDialog;
import com.lanravo.apps.android.base.dialog.BargainDialog;
import com.lanravo.apps.android.base.dialog.GoodsActivityDialog;
import com.lanravo.apps.android.base.dialog.OrderRemindDialog;
import com.lanravo.apps.android.base.dialog.PullNewDialog;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.DefaultStateRecordModule;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.environment.module.upload.UploadModule;
import com.lanravo.apps.android.base.interfaces.GeneratorViewFactory;
import com.lanravo.apps.android.base.tools.ViewCachePool;
import com.lanravo.apps.android.base.ui.main.pagers.community.CommunityPage;
import com.lanravo.apps.android.base.ui.main.pagers.coupon.CouponPager;
import com.lanravo.apps.android.base.ui.main.pagers.home.BrandPager;
import com.lanravo.apps.android.base.ui.main.pagers.home.CategoryPager;
import com.lanravo.apps.android.base.ui.main.pagers.home.HomePager;
import com.lanravo.apps.android.base.ui.main.pagers.me.MePager;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPresenter extends IPresenter<IMainContract.View, IMainContract.Method> {
    public MainPresenter (IMainContract.View view, IMainContract.Method methods) {
        super(view, methods);
    }

    /**
     * Keys are either a pager's runtime Class (registerPager) or an arbitrary owner object
     * (addCategoryCallback). Values are weak, so a collected pager makes getPager return null
     * rather than a stale instance.
     */
    private HashMap<Object, WeakReference<? extends IMainContract.Pager>> pagerRefs;

    /**
     * Filled with factories for ids 1 to 12 in registerViewFactories and handed out through
     * getViewCachePool.
     */
    private ViewCachePool viewCachePool;

    /**
     * True while one dialog of the popup chain, or the bargain dialog, is on screen. It blocks
     * showNextPopup and handleBargain, is cleared by dialog callbacks, and is also reset by
     * onSysInitCallback.
     */
    private boolean dialogShowing;
    /**
     * Set by requestPopupCheck and cleared only when showNextPopup finds nothing left to show. A
     * chain interrupted by a click can therefore resume on the next focus change.
     */
    private boolean pendingPopupCheck;

    @Override
    protected void preInit () {
        // The pool and map must exist before registerViewFactories writes into the pool and before
        // any pager calls registerPager.
        viewCachePool = new ViewCachePool();
        pagerRefs = new HashMap<>();
        this.initFlags();
        this.registerViewFactories();
    }

    @Override
    protected void onInit (Bundle viewState) {
        // The launch intent goes through the same path as later intents delivered to onNewIntent.
        onNewIntent(view.getIntent());
        // The push service is started only for a logged-in user.
        if (methods.getUser().isLoggedIn()) {
            view.startPushService();
        }
        methods.loadMiddleButtonFrames();

        methods.loadTreasureBoxFrames();
        DefaultStateRecordModule.getInstance().requestServiceMove();

        loadData();
    }

    @Override
    public void onNewIntent (Intent newIntent) {
        if (newIntent != null) {
            if (methods.isFirstLaunch()) {
                Uri uri = newIntent.getData();
                Object result = methods.resolveUri(uri);
                if (result != null) {
                    if (result instanceof ProductBean) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("reload", true);
                        view.openProduct((ProductBean)result, new CommonMobileCountBody(), bundle);
                    }
                    else if (result instanceof String) {
                        view.openArticle((String)result);
                    }
                    // Returning here skips the tab and popup extras whenever the URI resolved to
                    // anything, even a type that opened nothing.
                    return;
                }
            }
            int targetPagerIndex = newIntent.getIntExtra("transferPage", -1);
            // For example, transferPage 2 selects tab 2, and any "popup" extra in the same intent
            // is ignored.
            if (targetPagerIndex != -1) {
                view.selectTab(targetPagerIndex, newIntent.getSerializableExtra("transferParams"));
            }
            else {
                PopupBean popupBean = (PopupBean)newIntent.getSerializableExtra("popup");
                if (popupBean != null) {
                    view.openPopup(popupBean);
                }
            }
        }
    }

    @Override
    public void onFocusChanged (boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        // Any focus change retries the pending popup check. requestPopupCheck shows something only
        // when the window is focused and the page is resumed.
        requestPopupCheck();
    }

    @Override
    protected StateRecord createStateRecord () {
        return StateRecord.a (MainPresenter.class);
    }

    public <T extends IMainContract.Pager> void registerPager (T pager) {
        // Keyed by runtime class, so a second pager of the same class replaces the first.
        pagerRefs.put(pager.getClass(), new WeakReference<>(pager));
    }

    public <T extends IMainContract.Pager> void addCategoryCallback (Object owner, T pager) {
        // The owner object is the key. onCategoryDataCallback looks up a boxed Integer category
        // id, so the owner must be an Integer equal to that id for results to arrive.
        pagerRefs.put(owner, new WeakReference<>(pager));
    }

    public void removeCategoryCallback (Object owner) {
        pagerRefs.remove(owner);
    }

    public <T extends IMainContract.Pager> void unregisterPager (T pager) {
        // Removes by class, even if the registered instance is a different object of that class.
        pagerRefs.remove(pager.getClass());
    }

    private <T extends IMainContract.Pager> T getPager (Object owner) {
        // The cast is unchecked. The caller's target type decides what T is, and a mismatched
        // entry fails with ClassCastException where the result is assigned.
        WeakReference<T> pagerRefs = (WeakReference<T>)this.pagerRefs.get(owner);
        return pagerRefs == null ? null : pagerRefs.get();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Forwards resume to each pager that is still alive. Entries whose referent has been
        // collected are skipped but stay in the map.
        for (Map.Entry<Object, WeakReference<? extends IMainContract.Pager>> pager : pagerRefs.entrySet()) {
            if (pager.getValue() != null) {
                IMainContract.Pager p = pager.getValue().get();
                if (p != null) {
                    p.onResume();
                }
            }
        }
    }

    @Override
    protected void onPause () {
        super.onPause();
        for (Map.Entry<Object, WeakReference<? extends IMainContract.Pager>> pager : pagerRefs.entrySet()) {
            if (pager.getValue() != null) {
                IMainContract.Pager p = pager.getValue().get();
                if (p != null) {
                    p.onPause();
                }
            }
        }
    }

    public void refresh () {
        // All three init entry points hide the middle button and treasure box first; they reappear
        // only after a successful frame callback.
        view.hideMiddleButton();
        view.hideTreasureBox();

        HomePager homePager = getPager(HomePager.class);
        if (homePager != null) {
            homePager.refreshTabs();
        }

        // refresh passes true to refreshSysInit, while requestInit and retryInit pass false. Apart
        // from that, refresh also resets the home tabs, and requestInit and retryInit are
        // identical.
        methods.refreshSysInit(true);
    }

    public void requestInit () {
        view.hideMiddleButton();
        view.hideTreasureBox();

        methods.refreshSysInit(false);
    }

    public void retryInit () {
        view.hideMiddleButton();
        view.hideTreasureBox();

        methods.refreshSysInit(false);
    }

    public void requestCategoryPage (int index) {
        methods.loadCategory(index);
    }

    @BindObserver
    public void onSysInitCallback (int progress, int total) {
        // A fresh init result reopens the popup chain by clearing dialogShowing. A missing
        // HomePager drops page 0 and a missing CouponPager drops page 1.
        dialogShowing = false;
        HomePager homePager = getPager(HomePager.class);
        if (homePager != null) homePager.showState(progress, total);
        else view.dropPage(0);

        CouponPager couponPager = getPager(CouponPager.class);
        // The coupon pager receives (total, progress), the reverse of the order used for showState
        // above.
        if (couponPager != null) couponPager.updateSearchHints(total, progress);
        else view.dropPage(1);

        // The brand tab is reset only for the exact pair total 2 and progress 3.
        if (total == 2 && progress == 3) {
            view.resetBrandTab(methods.shouldShowGuide());
        }

        if (SysInitModule.hasFlag(3)) {
            methods.loadMiddleButtonFrames();
            methods.loadTreasureBoxFrames();
        }
    }

    @BindObserver
    public void onCategoryDataCallback (boolean success, CategoryPageBundle data, int categoryId) {
        CategoryPager categoryPager = getPager(categoryId);
        // Results are dropped if no pager is registered under this id or the pager reports it is
        // not ready.
        if (categoryPager != null && categoryPager.isReady()) {
            categoryPager.onPageLoaded(success, data, categoryId);
        }
    }

    @BindObserver
    public void onActivityTabBarPicCallback (boolean success, Tuple<PopupBean, AnimationDrawable> result, String tag) {
        // On failure nothing is shown, so the button stays hidden from the last refresh,
        // requestInit or retryInit.
        if (success) {
            view.showMiddleButton(result);
        }
    }

    @BindObserver
    public void onTreasureBoxPicCallback (boolean success, Tuple<PopupBean, AnimationDrawable> result, String tag) {
        if (success) {
            view.showTreasureBox(result);
        }
    }

    //标识位
    private boolean tabInitialized, statusInitialized, pagerInitialized;

    /**
     * All three flags are set to true once, during preInit.
     */
    private void initFlags () {
        this.tabInitialized = true;
        this.statusInitialized = true;
        this.pagerInitialized = true;
    }

    public boolean canMobileCheckOn () {
        return methods.isMobileCheckOn();
    }

    public void setMobileCheckOn (boolean isLogin) {
        methods.setMobileCheckOn(isLogin);
    }

    public void loadData () {
        methods.refreshData();
    }

    public IncomeEntity getIncomeEntity () {
        return methods.getIncome();
    }

    public UserEntity getUserEntity () {
        return methods.getUser();
    }

    private void handleAwardCheck () {
        // The award with id 73 takes priority: it shows the countdown when bound and hides it
        // otherwise. The award with id 85 is checked only when 73 is absent, and only cutStatus 1
        // shows it. If both are absent, the countdown is left as it was.
        TaoAwardData award = (TaoAwardData) methods.getAward(73);
        if (award != null) {
            if (award.isBound) {
                view.showAwardCountdown(award);
            }
            else {
                view.hideAwardCountdown();
            }
        }
        else {
            ReimburseAwardData reimburseAward = (ReimburseAwardData) methods.getAward(85);
            if (reimburseAward != null) {
                switch (reimburseAward.cutStatus) {
                    case 1:
                        view.showAwardCountdown(reimburseAward);
                        break;

                    default:
                        view.hideAwardCountdown();
                        break;
                }
            }
        }
    }

    public void dispatchAward (AwardData data) {
        // Award types other than these two are ignored.
        if (data instanceof TaoAwardData) {
            methods.markAwardShown(data);
        }
        else if (data instanceof ReimburseAwardData) {
            methods.refreshIncome((ReimburseAwardData)data);
        }
    }

    @BindObserver
    public void onIncomeInitCallback (boolean isLogin) {
        // The award countdown and pager refreshes run before requestPopupCheck, so popups are
        // chosen against the updated income. The home tab is reset only when no BrandPager is
        // registered.
        LogUtils.log("" + isLogin);
        MePager mePager = getPager(MePager.class);
        BrandPager brandPager = getPager(BrandPager.class);
        HomePager homePager = getPager(HomePager.class);

        handleAwardCheck();

        if (mePager != null) mePager.refresh(isLogin);
        if (brandPager != null) brandPager.refreshGoods();
        else if (homePager != null) homePager.resetTab();

        requestPopupCheck();
    }

    @BindObserver
    public void onUserEntityChangedCallback (int stateFlags) {
        LogUtils.log("UserEntity 更新");
        MePager mePager = getPager(MePager.class);
        HomePager homePager = getPager(HomePager.class);

        // Flag 0 is a full refresh of the me, home and community pagers plus sys init, dropping
        // page 0 or 2 if missing. Flag 1 refreshes only the head, flag 2 only the nickname, and
        // flag 3 the home tabs plus sys init. Any other value does nothing.
        switch (stateFlags) {
            case 0:
                if (mePager != null) {
                    mePager.refresh(true);
                }

                if (homePager != null) {
                    homePager.refreshTabs();
                }
                else view.dropPage(0);

                CommunityPage communityPage = getPager(CommunityPage.class);
                if (communityPage != null) communityPage.refreshPresenter();
                else view.dropPage(2);

                methods.refreshSysInit(true);
                break;

            case 1:
                if (mePager != null) {
                    mePager.refreshHead();
                }
                break;

            case 2:
                if (mePager != null) {
                    mePager.refreshNickname();
                }

                break;

            case 3:
                if (homePager != null) {
                    homePager.refreshTabs();
                }
                else view.dropPage(0);
                methods.refreshSysInit(true);
                break;
        }
    }

    public void loadExtraData () {
        methods.resendUserBinding();
    }

    @BindObserver
    public void onWebSocketAccess () {
        HomePager homePager = getPager(HomePager.class);
        if (homePager != null) homePager.showPopup();
        else view.dropPage(0);
    }

    @BindObserver
    public void onMePagerUpdate () {
        MePager mePager = getPager(MePager.class);
        if (mePager != null) mePager.refresh(true);
    }

    /**
     * Factory ids 1 to 12 are the keys that pagers use to take views from the pool. Three
     * factories do more than inflate a layout: 1, 7 and 12.
     */
    private void registerViewFactories () {
        viewCachePool.register(1, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                View v = ViewUtils.inflate(parent, R.layout.view_me_user_card_normal);
                TextView linkTextView = (TextView)v.findViewById(R.id.pager_me_userCard_balanceDetailBtn);
                Paint paint = linkTextView.getPaint();
                // setFlags replaces every paint flag with underline alone, which is why
                // anti-aliasing is switched back on two lines later.
                paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setAntiAlias(true);
                return v;
            }
        });

        viewCachePool.register(2, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.view_me_user_card_partner);
            }
        });

        viewCachePool.register(3, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.view_me_app_func);
            }
        });

        viewCachePool.register(4, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.view_me_user_settlement_normal);
            }
        });

        viewCachePool.register(5, new GeneratorViewFactory() {
            @Override
            public View createView (ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.view_me_user_settlement_partner);
            }
        });

        viewCachePool.register(6, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.view_me_award_task);
            }
        });

        viewCachePool.register(7, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                View view = new View(parent.getContext());
                // A zero-height, full-width view that shows only its background until its height
                // is changed.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                view.setBackgroundResource(R.color.splash_light_grey);
                return view;
            }
        });

        viewCachePool.register(8, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.view_me_more_award_btn);
            }
        });

        viewCachePool.register(9, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.view_me_share_repo);
            }
        });

        viewCachePool.register(10, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.view_me_my_friend_normal);
            }
        });

        viewCachePool.register(11, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.view_me_my_friend_partner);
            }
        });

        viewCachePool.register(12, new GeneratorViewFactory () {
            @Override
            public View createView (ViewGroup parent) {
                View view = ViewUtils.inflate(parent, R.layout.view_me_guide);
                Resources res = CustomApplication.getInstance().getResources();
                // getIdentifier returns 0 when the system dimension does not exist, and in that
                // case the top margin is left unchanged.
                int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarId > 0) {
                    int statusBarHeight = res.getDimensionPixelSize(statusBarId);
                    // The cast assumes the inflated layout returns RelativeLayout.LayoutParams.
                    RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)view.getLayoutParams();
                    layoutParam.topMargin = statusBarHeight;
                    view.setLayoutParams(layoutParam);
                }
                return view;
            }
        });
    }

    public ViewCachePool getViewCachePool () {
        return viewCachePool;
    }

    public void requestCash (float redEnvelope, String account, String name) {
        // The cash dialog is hidden, not dismissed, so onCashCallback can either reshow it on
        // failure or dismiss it on success.
        view.hideCashDialog();
        view.showProgress("正在提现中请稍后");

        methods.recordCashOut(redEnvelope, account, name);
    }

    @BindObserver
    public void onCashCallback (float money, boolean success, JSONObject jsonObj, String message) {
        // Only success together with sysInitStatus 0 counts. In that case the withdrawal is
        // recorded from "_account" and "_name", the me pager gets the new red-packet amount, and
        // the withdraw dialog shows "_money". Every other outcome shows a toast and reshows the
        // cash dialog.
        if (success) {
            if (jsonObj.getIntValue("sysInitStatus") == 0) {
                methods.recordWithdraw(money, jsonObj.getString("_account"), jsonObj.getString("_name"));
                MePager mePager = getPager(MePager.class);
                if (mePager != null) {
                    mePager.withdrawHasDone(methods.getRedPacketAmount());
                }

                view.dismissProgress();
                view.dismissCashDialog();
                view.showWithdrawDialog(jsonObj.getFloatValue("_money"), methods.getWithdrawDialog());

            } else {
                view.showToast("");
                view.dismissProgress();
                view.reshowCashDialog();
            }
        } else {
            view.showToast(message);
            view.dismissProgress();

            view.reshowCashDialog();
        }
    }

    public void openSettlement () {
        view.showProgress("");
        methods.requestSettlement();
    }

    @BindObserver
    public void onReceiverSettlementCallback (boolean success, Boolean freezeResult, String message) {
        view.dismissProgress();
        // Both the request and the boxed freezeResult must be true. A settled amount of -1 means
        // there is nothing to push to the me pager.
        if (success && freezeResult) {
            float balance = methods.getSettledAmount();
            if (balance != -1) {
                MePager mePager = getPager(MePager.class);
                if (mePager != null) mePager.withdrawHasDone(balance, methods.getRedPacketAmount());
            }
        } else {
            view.showToast("");
        }
    }

    public void startAwardTask (AwardData award) {
        view.showProgress("");
        methods.receiveScore(award);
    }

    public void openAwardTask (AwardData award) {
        view.showProgress("");
        methods.receiveIncome(award);
    }

    @BindObserver
    public void onFinishIncomeAwardCallback (AwardData award, boolean success, JSONObject circulation, String message) {
        view.dismissProgress();
        // A successful call with a null circulation object is still treated as a failure and only
        // shows a toast.
        if (success && circulation != null) {
            methods.markAwardShown(award);

            MePager mePager = getPager(MePager.class);
            if (mePager != null) {
                mePager.showBargainOnceDialog(award, circulation, methods.getRedPacketAmount(), methods.getCoinBalance());
            }

        } else {
            view.showToast("");
        }
    }

    @BindObserver
    public void onFinishScoreAwardCallback (AwardData award, boolean success, Boolean done, String message) {
        view.dismissProgress();
        // done must be non-null and true before the award is claimed and its dialog shown.
        if (success && done != null && done) {
            methods.claimAward(award);

            MePager mePager = getPager(MePager.class);
            if (mePager != null) {
                mePager.showAwardDialog(award);
            }
        } else {
            view.showToast("");
        }
    }

    public void doAwardBehavior (AwardData award) {
        view.showProgress("");
        methods.finishJob(award);
    }

    @BindObserver
    public void onFinishJobCallback (AwardData award, boolean success, Boolean openSchemaFlag, String message) {
        view.dismissProgress();
        // Only a non-null true flag opens the award's schema, and the award itself is passed as
        // the protocol data.
        if (success && openSchemaFlag != null && openSchemaFlag) {
            openLink(award.openSchema, award);
        } else {
            view.showToast("");
        }
    }

    public void showAwardDetail (AwardData award, Object data) {
        openLink(award.openSchema, data);
    }

    public void openLink (String openSchema, Object data) {
        // Only a String result of "CashDialog" has an effect: it selects tab 3 with an empty
        // string parameter. Other results are ignored.
        Object result = view.runProtocol(openSchema, data);
        if (result != null && result instanceof String) {
            String command = (String)result;
            switch (command) {
                case "CashDialog":
                    view.selectTab(3, "");
                    break;
            }
        }
    }

    public void showToast (String message) {
        view.showToast(message);
    }

    public void sendMobileCount (MobileCountBody body) {
        methods.uploadMobileCount(body);
    }

    public void goLogin () {
        view.openLogin();
    }

    public void openUserEdit () {
        view.openSetting();
    }

    public void showHelpDialog (int position, int status) {
        view.showHelpDialog(position, status);
    }

    public void openPartnerCenter () {
        view.openShareRepo();
    }

    public void openService () {
        view.openService();
    }

    public void openOrders () {
        view.openOrderDetail();
    }

    public void openSearch (Bundle bd) {
        view.openSearch(bd);
    }

    public void searchKeyword (String url, CommonMobileCountBody commonMobileCountBody) {
        methods.addSearchHistory(url);
        view.openSearchResult(url, commonMobileCountBody);
    }

    public void openFriendList () {
        view.openMyFriend();
    }

    public void openIncome () {
        view.openIncomeStatistic();
    }

    public void openCollection () {
        view.openCollect();
    }

    public void openMessages () {
        view.openMessages();
    }

    public void openHistory () {
        view.openHistory();
    }

    public void openInvite () {
        view.openInviteShare();
    }

    public void openFriendRank () {
        view.openContribution();
    }

    public void openUrl (String message) {
        view.openWeb(message);
    }

    public void showMessage (String message) {
        view.openLink(message);
    }

    public void openBalanceDetail () {
        view.openBalanceDetail();
    }

    public void showBargainDialog (BargainAwardData bargainAwardData) {
        view.openBargainAction(bargainAwardData);
    }

    public void openArticle (String message) {
        view.openArticle(message);
    }

    public void openMyDetail () {
        view.openMyDetail();
    }

    public void openSearch () {
        view.openArticleSearch();
    }

    public void showCashDialog (float amount, double value) {
        // With a phone bound, the subscription check runs and onSubscribeCallback decides between
        // the cash dialog and the subscribe dialog. Without a phone, the bind-phone screen opens
        // instead.
        if (methods.hasPhone()) {
            view.showProgress("");
            methods.checkSubscribe();
        } else {
            view.openBindPhone();
        }
    }

    @BindObserver
    public void onSubscribeCallback (boolean success, Boolean subscribed, String message) {
        view.dismissProgress();
        // A successful check with subscribed true shows the cash dialog with the red-packet,
        // pending and total amounts.
        if (success) {
            if (subscribed) {
                view.showCashDialog (methods.getRedPacketAmount(), methods.getPendingAmount(), methods.getTotalAmount());
            } else {
                view.showSubscribeDialog();
            }
        } else {
            view.showToast(message);
        }
    }

    public void showCashReviewing (float remainingSeconds) {
        view.showCashWaitDialog (remainingSeconds);
    }

    public void showCashError () {
        view.showCashRefuseDialog();
    }

    public void showWithdrawDialog (float remainingSeconds, DialogInterface.OnCancelListener cancelListener) {
        view.showMoneyDialog(remainingSeconds, cancelListener);
    }

    public void showSignScoreDialog (float remainingSeconds, Integer bargainCount, float[] samples, DialogInterface.OnCancelListener cancelListener) {
        view.showSignRewardDialog(remainingSeconds, bargainCount, samples, cancelListener);
    }

    public void showSignDialog (float seconds, SignBean signBean, DialogInterface.OnCancelListener cancelListener) {
        view.showSignDialog(seconds, signBean, cancelListener);
    }

    public void showScoreDialog (float seconds, DialogInterface.OnCancelListener cancelListener) {
        view.showGoldDialog(seconds, cancelListener);
    }

    public void playVideo (String title, String subtitle) {
        view.showVideoDialog(title, subtitle);
    }

    public void setPartnerPopupClickListener (View.OnClickListener listener) {
        view.showPartnerTipsDialog(listener);
        // Shows the partner tips and also jumps to tab 3.
        view.selectTab(3, (Serializable)null);
    }

    public void handleBargain (BargainAwardData d, boolean showCountdown) {
        // Acts only when no dialog is showing and cutStatus is 4; any other status returns without
        // changing dialogShowing. Both callbacks record that the bargain dialog was shown, so the
        // popup chain will not offer it again. Only onClose skips the protocol, and neither
        // callback calls showNextPopup.
        if (!dialogShowing) {
            if (d.cutStatus == 4) {
                dialogShowing = true;
                view.showBargainDialog(d, showCountdown, new BargainDialog.Callback () {
                    @Override
                    public void onBargainDone (BargainAwardData data) {
                        DataModule.getInstance().setShowedBargainDialog(true);
                        dialogShowing = false;
                        view.runProtocol(data.openSchema, data);
                    }

                    @Override
                    public void onClose () {
                        DataModule.getInstance().setShowedBargainDialog(true);
                        dialogShowing = false;
                    }
                });
            }
        }
    }

    public void showOrderRemind (String orderNum, double award, OrderRemindDialog.Callback callback) {
        view.showOrderRemind(orderNum, award, callback);
    }

    public void navigate (int noticeType, String title) {
        view.selectTab(noticeType, title);
    }

    public void openTopic (TopicBean topicBean, MobileCountBody body) {
        openTopicWithBundle(topicBean, body, null);
    }

    public void openTopicWithBundle (TopicBean topicBean, MobileCountBody body, Bundle bundle) {
        view.openTopic(topicBean, body, bundle);
    }

    public boolean openAwardTopic (TopicBean topicBean, CommonMobileCountBody body, int type) {
        // Returns false without opening anything when there is no award of that type. Otherwise
        // the award travels to the topic in the "awardTask" bundle entry.
        AwardData data = methods.getAward(type);
        if (data == null) {
            return false;
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putSerializable ("awardTask", data);
            view.openTopic(topicBean, body, bundle);
            return true;
        }
    }

    public void openProduct (ProductBean productBean, MobileCountBody body) {
        openReimburseProduct(productBean, body, null);
    }

    public void openReimburseProduct (ProductBean productBean, MobileCountBody body, Bundle bundle) {
        view.openProduct(productBean, body, bundle);
    }

    public void openBargainCut (BargainCutInfo info, MobileCountBody body) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bargainCutInfo", info);
        view.openProduct(info.productBean, body, bundle);
    }

    public void requestPopupCheck () {
        // The flag is kept even when the window is not focused or the page is not resumed, so a
        // later onFocusChanged still runs the check.
        pendingPopupCheck = true;
        if (view.isWindowFocused() && view.isPageResumed()) {
            showNextPopup();
        }
    }

    private void showNextPopup () {
        LogUtils.log("checkPopupDialog");
        // Candidates are tried in a fixed priority order: gender dialog, new-user reward picture,
        // configured popups, bargain, order reminder and pull-new. The first dialog shown returns
        // with dialogShowing still true; its callbacks clear it and usually call back in for the
        // next one. Reaching the end clears both flags.
        if (pendingPopupCheck && !dialogShowing) {
            dialogShowing = true;
            DataModule dm = DataModule.getInstance();
            UserEntity user = methods.getUser();
            SysInitEntity sysInit = methods.getSysInit();

            if (dm.isReady() && sysInit.isSexSwitch() && user.getLevel() == 0) {
                view.selectTab(0, (Serializable)null);
                // The ready flag is consumed before the dialog opens, so the gender dialog appears
                // once per time DataModule is made ready.
                dm.setReady(false);
                view.showGenderDialog(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel (DialogInterface dialog) {
                        dialogShowing = false;
                        showNextPopup();
                    }
                });
                return;
            }

            if (dm.isAvailable() && !user.isLoggedIn() && !TextUtils.isEmpty(sysInit.getUserNewPic())) {
                boolean show = false;
                // The available flag is consumed before the frequency is checked. Frequency 1
                // shows only while the persisted new-user flag is unset, frequency 2 shows every
                // time, and any other value falls through to the next candidate.
                dm.setAvailable(false);
                switch (sysInit.getNewUserPicFrequency()) {
                    case 1:
                        if (!dm.isShowedNewUserReward()) {
                            dm.setShowedNewUserReward(true);
                            show = true;
                        }
                        break;

                    case 2:
                        show = true;
                        break;
                }
                if (show) {
                    view.selectTab(0, (Serializable) null);
                    view.showActivityDialog(sysInit.getUserNewPic(), new ActivityDialog.Callback() {
                        @Override
                        public void onClick () {
                            dialogShowing = false;
                            methods.uploadMobileCount(new EAMobileCountBody()
                                    .setActType("reward")
                                    .setAction("click"));
                            goLogin();
                            showNextPopup();
                        }

                        @Override
                        public void onClose () {
                            dialogShowing = false;
                            showNextPopup();
                            methods.uploadMobileCount(new EAMobileCountBody()
                                    .setActType("reward")
                                    .setAction("close"));
                        }
                    });
                    methods.uploadMobileCount(new EAMobileCountBody().setActType("reward").setAction("show"));
                    return;
                }
            }

            List<PopupBean> popupBeans = sysInit.getPopupBeanList();
            if (popupBeans != null) {
                for (final PopupBean popup : popupBeans) {
                    // Popups already shown, or refused by DataModule, are marked shown so later
                    // passes skip them. Product carousels are shown to everyone, while plain
                    // popups are shown only to logged-in users and otherwise stay unshown for a
                    // later pass.
                    if (popup.isShown() || !dm.canShowPopup(popup)) {
                        popup.setShown(true);
                    } else {
                        if (popup.isProductCarousel()) {
                            popup.setShown(true);
                            view.selectTab(0, (Serializable) null);
                            view.showGoodsActivity(popup.getImage(), popup.getProductList(), new GoodsActivityDialog.Callback() {
                                @Override
                                public void onClick () {
                                    // onClick and onProductSelected do not call showNextPopup, so
                                    // the chain pauses here. pendingPopupCheck stays true, and the
                                    // chain continues on the next focus change.
                                    dialogShowing = false;
                                    DataModule.getInstance().recordPopupShown(popup);
                                    DataModule.getInstance().setShowGoodsDialog(true);
                                    view.openPopup(popup);
                                }

                                @Override
                                public void onProductSelected (ProductBean productBean) {
                                    dialogShowing = false;
                                    DataModule.getInstance().recordPopupShown(popup);
                                    DataModule.getInstance().setShowGoodsDialog(true);
                                    view.openProduct(productBean, OpenMethodUtils.createCountBody(popup), null);
                                }

                                @Override
                                public void onClose() {
                                    dialogShowing = false;
                                    DataModule.getInstance().recordPopupShown(popup);
                                    DataModule.getInstance().setShowGoodsDialog(true);
                                    showNextPopup();
                                }
                            });
                            return;
                        } else if (user.isLoggedIn()) {
                            popup.setShown(true);
                            view.selectTab(0, (Serializable) null);
                            view.showActivityDialog(popup.getImage(), new ActivityDialog.Callback() {
                                @Override
                                public void onClick () {
                                    dialogShowing = false;
                                    DataModule.getInstance().recordPopupShown(popup);
                                    view.openPopup(popup);
                                }

                                @Override
                                public void onClose () {
                                    dialogShowing = false;
                                    showNextPopup();
                                }
                            });
                            return;
                        }

                    }
                }
            }

            if (user.isLoggedIn()) {
                IncomeEntity income = UserModule.getCurrentIncome();
                if (income != null) {
                    BargainAwardData d = (BargainAwardData) income.findAward(84, 86);
                    if (d != null && d.isShowCut && !dm.isShowedBargainDialog()) {
                        // handleBargain refuses while dialogShowing is true, so the flag is
                        // cleared first. If cutStatus is not 4, this still returns with nothing
                        // shown, leaving the check pending.
                        dialogShowing = false;
                        handleBargain(d, false);
                        return;
                    }

                    // The reminder appears only for an order id DataModule reports as new, and
                    // only while reminders are visible. Choosing forbidden in either callback
                    // turns later reminders off.
                    if (DataModule.getInstance().isNewOrderId(income.getTips()) && DataModule.getInstance().isOrderVisible()) {
                        dialogShowing = true;
                        showOrderRemind(income.getTips(), income.getTotalAmount(), new OrderRemindDialog.Callback () {
                            @Override
                            public void onConfirm(boolean forbidden, String lastOrderId) {
                                openOrders();
                                dialogShowing = false;
                                DataModule.getInstance().setOrderVisible(!forbidden);
                                DataModule.getInstance().setLastOrderId(lastOrderId);
                                showNextPopup();
                            }

                            @Override
                            public void onCancel(boolean forbidden, String lastOrderId) {
                                dialogShowing = false;
                                DataModule.getInstance().setOrderVisible(!forbidden);
                                DataModule.getInstance().setLastOrderId(lastOrderId);
                                showNextPopup();
                            }
                        });
                        return;
                    }

                    final PullNewDialogBean bean = sysInit.getPullNewDialog();
                    // DataModule decides from the current time, level and ratio. Both callbacks
                    // save the time, total and amount so later checks can see them, but only
                    // onClose continues the chain.
                    if (bean != null && bean.enabled && dm.shouldPullNewReward(System.currentTimeMillis(), income.getLevel(), income.getRatio())) {
                        dialogShowing = true;
                        view.showPullNewDialog(bean.pic, bean.link, income.getLevel(), income.getRatio(), new PullNewDialog.Callback () {
                            @Override
                            public void onClick (String url, int total, float amount) {
                                dialogShowing = false;
                                DataModule.getInstance().savePullNewRecord(System.currentTimeMillis(), total, amount);
                                view.runProtocol(url, null);
                            }

                            @Override
                            public void onClose (int total, float amount) {
                                dialogShowing = false;
                                DataModule.getInstance().savePullNewRecord(System.currentTimeMillis(), total, amount);
                                showNextPopup();
                            }
                        });
                        return;
                    }
                }
            }

            // Nothing was shown, so the chain ends: both flags are cleared and the clipboard
            // search check runs.
            dialogShowing = false;
            pendingPopupCheck = false;
            DataModule.getInstance().checkClipboardSearch();
        }
    }

    public void openCategory (String title) {
        HomePager homePager = getPager(HomePager.class);
        if (homePager != null) {
            homePager.selectTab(title);
        }
    }

    public Activity getActivity () {
        // The cast assumes the view contract is implemented by an Activity.
        return (Activity)view;
    }

    @BindObserver
    public void onConfirmRedBoxCallback (float redBox) {
        // The topic is looked up by a fixed id, and no dialog is shown when it is missing.
        TopicBean topicBean = methods.getTopic(1960);
        if (topicBean != null) {
            view.showTopicDialog(redBox, topicBean);
        }
    }

    public boolean hasNewMessage (String key) {
        return methods.isNewMessage(key);
    }

    public boolean checkPermission () {
        // Returns false and opens the bind-phone screen when a phone is needed; true means the
        // caller may proceed.
        if (methods.needsPhone()) {
            view.openBindPhone();
            return false;
        }
        return true;
    }

    public void clearUploads () {
        UploadModule.getInstance().clear();
    }

    public void startLimitKillTimer () {
        methods.startTimer();
    }

    public void loadLimitKillCarousel (long delay, int rhythm) {
        methods.requestCarousel(delay, rhythm);
    }

    public void stopLimitKillTimer () {
        methods.stopTimer();
    }

    public void loadLimitKill () {
        methods.requestTqgProducts();
    }

    @BindObserver
    public void onTQGTABCallback (boolean success, JSONObject jsonObj, String message) {
        BrandPager pager = getPager(BrandPager.class);
        if (pager != null) {
            TQGResultBean tqgBeanBundle = new TQGResultBean();
            if (success) {
                TQGBean tqgBean = methods.parseTqgBean(jsonObj);
                if (tqgBean != null) {
                    tqgBeanBundle.success = true;
                    tqgBeanBundle.tqgBean = tqgBean;
                }
            }
            pager.updateLimitKill(tqgBeanBundle, null);
        }
    }

    @BindObserver
    public void onLimitKillHeaderProductCallback (boolean success, LimitCarouselResultBean bean, String message) {
        BrandPager pager = getPager(BrandPager.class);
        if (pager != null) {
            // On failure the pager receives a new bean with success set to false rather than the
            // incoming one, so it always gets a non-null carousel object.
            if (success) {
                pager.updateLimitKill(null, bean);
            }
            else {
                LimitCarouselResultBean newBean = new LimitCarouselResultBean();
                newBean.success = false;
                pager.updateLimitKill(null, newBean);
            }
        }
    }

    @BindObserver
    public void onTickCallback () {
        // With a brand pager, both null arguments tell it to refresh from what it already holds.
        // Without one, the products are requested again instead.
        BrandPager brandPager = getPager(BrandPager.class);
        if (brandPager != null)
            brandPager.updateLimitKill((TQGResultBean) null, (LimitCarouselResultBean) null);
        else
            methods.requestTqgProducts();
    }

    public void openLimitKill () {
        view.openLimitKill();
    }
}
