/*
 * Runs the app's main screen and carries out the presenter's requests to change it. initContent
 * creates the MainPagerAdapter, attaches it to the pager and sets up the tab icons, so it must run
 * before dropPage or selectTab; taps and selectTab then move the pager and hand page arguments to
 * it. MainPresenter drives everything else through the view-contract methods, which mostly open a
 * screen or show a dialog, and this class calls back into the presenter for refresh, cash requests
 * and expired awards. State shared across calls is the cashDialog field, the countDownTimer field,
 * and view tags that hold the PopupBean or AwardData a later click or timer needs.
 */
package com.lanravo.apps.android.base.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.CustomPager;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.container.ThreeTuple;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.SignBean;
import com.lanravo.apps.android.base.dataset.other.WithDrawDialogBean;
import com.lanravo.apps.android.base.dialog.ActivityDialog;
import com.lanravo.apps.android.base.dialog.AutoBecamePartnerTipsDialog;
import com.lanravo.apps.android.base.dialog.BargainDialog;
import com.lanravo.apps.android.base.dialog.CashRefuseDialog;
import com.lanravo.apps.android.base.dialog.CashSubscribeDialog;
import com.lanravo.apps.android.base.dialog.CashWaitDialog;
import com.lanravo.apps.android.base.dialog.ConfirmRedBoxDialog;
import com.lanravo.apps.android.base.dialog.GenderDialog;
import com.lanravo.apps.android.base.dialog.GoldDialog;
import com.lanravo.apps.android.base.dialog.GoodsActivityDialog;
import com.lanravo.apps.android.base.dialog.HelpDialog;
import com.lanravo.apps.android.base.dialog.MoneyDialog;
import com.lanravo.apps.android.base.dialog.NewCashDialog;
import com.lanravo.apps.android.base.dialog.NewSignDialog;
import com.lanravo.apps.android.base.dialog.OrderRemindDialog;
import com.lanravo.apps.android.base.dialog.PullNewDialog;
import com.lanravo.apps.android.base.dialog.SignDialog;
import com.lanravo.apps.android.base.dialog.WithDrawDialog;
import com.lanravo.apps.android.base.dialog.video.VideoDialog;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.protocol.cmd.Action;
import com.lanravo.apps.android.base.protocol.cmd.MoveToAction;
import com.lanravo.apps.android.base.protocol.cmd.RunProtocol;
import com.lanravo.apps.android.base.ui.article.ArticleUI;
import com.lanravo.apps.android.base.ui.articlesearch.ArticleSearchUI;
import com.lanravo.apps.android.base.ui.bargainaction.BargainActionUI;
import com.lanravo.apps.android.base.ui.bindphone.BindPhoneUI;
import com.lanravo.apps.android.base.ui.collect.CollectUI;
import com.lanravo.apps.android.base.ui.contribution.ContributionUI;
import com.lanravo.apps.android.base.ui.history.HistoryUI;
import com.lanravo.apps.android.base.ui.incomedetail.BalanceDetailUI;
import com.lanravo.apps.android.base.ui.incomestatistic.IncomeStatisticUI;
import com.lanravo.apps.android.base.ui.inviteshare.InviteShareUI;
import com.lanravo.apps.android.base.ui.limitkill.LimitKillUI;
import com.lanravo.apps.android.base.ui.login.LoginUI;
import com.lanravo.apps.android.base.ui.message.MessageUI;
import com.lanravo.apps.android.base.ui.mydetail.MyDetailUI;
import com.lanravo.apps.android.base.ui.myfriend.MyFriendUI;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailUI;
import com.lanravo.apps.android.base.ui.search.SearchUI;
import com.lanravo.apps.android.base.ui.searchresult.SearchResultUI;
import com.lanravo.apps.android.base.ui.service.ServiceUI;
import com.lanravo.apps.android.base.ui.setting.SettingUI;
import com.lanravo.apps.android.base.ui.sharerepo.ShareRepoUI;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.SysUtils;
import com.lanravo.apps.android.base.utils.ToastUtils;
import com.lanravo.apps.android.base.widgets.DraggableView;
import com.lanravo.apps.android.container.MyViewPager;
import com.lanravo.apps.android.services.PushService;
import com.lanravo.apps.android.util.DateUtils;
import com.lanravo.apps.android.util.Tools;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Main screen: a four-page pager driven by the radio tabs (0 home, 1 coupon, 2 brand, 3 me), a
 * middle button and a draggable treasure box that open a PopupBean, and a countdown badge for
 * awards. Most view-contract methods only open another screen or dialog.
 */
public class MainUI extends BaseUI implements IMainContract.View {

    @Bind(R.id.ui_main_radio_brand)
    RadioButton brandRadio;
    @Bind(R.id.ui_main_viewpager)
    MyViewPager viewpager;
    @Bind(R.id.ui_main_radio_home)
    RadioButton homeRadio;
    @Bind(R.id.ui_main_radio_coupon)
    RadioButton couponRadio;
    @Bind(R.id.ui_main_radio_me)
    RadioButton meRadio;
    /**
     * An ImageView, so it is never checked like the four tabs and gets no setRadioIcon call; it
     * only shows while showMiddleButton has given it an animation and a PopupBean tag.
     */
    @Bind(R.id.ui_main_radio_middle)
    ImageView middleRadio;
    @Bind(R.id.ui_main_radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.ui_main_entrance)
    ImageView entrance;

    @Bind(R.id.ui_main_countDownBg)
    ImageView countDownBg;
    @Bind(R.id.ui_main_countDownTxt)
    TextView countDownTxt;
    @Bind(R.id.ui_main_countDownContainer)
    FrameLayout countDownContainer;
    /**
     * The click listener and the PopupBean tag sit on this draggable container, while the
     * animation is drawn by treasureImg.
     */
    @Bind(R.id.ui_main_treasureBox)
    DraggableView treasureBox;
    @Bind(R.id.ui_main_treasureImg)
    ImageView treasureImg;

    /**
     * Created in initContent and null before it; resetBrandTab checks for null, while dropPage and
     * selectTab use it directly.
     */
    private MainPagerAdapter pagerAdapter;
    /**
     * The one dialog kept across calls: set by showCashDialog and cleared only by
     * dismissCashDialog.
     */
    private NewCashDialog cashDialog;
    /**
     * Wall-clock time in ms of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    private long lastBackPressTime;
    /**
     * Uptime in ms of the last home tap made while page 0 was showing; uptime does not jump when
     * the wall clock is changed, so the 200 ms window stays meaningful.
     */
    private long lastHomeClickTime;
    /**
     * The running award countdown, or null. showAwardCountdown, hideAwardCountdown and onDestroy
     * each cancel it before replacing or dropping it, so at most one timer updates the badge.
     */
    private CountDownTimer countDownTimer;

    /**
     * Delegates to createMainPresenter, which a subclass can override to supply another
     * MainPresenter; the casts to MainPresenter elsewhere in this class rely on the presenter
     * coming from there.
     */
    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return createMainPresenter(savedInstanceState);
    }

    protected MainPresenter createMainPresenter(Bundle savedInstanceState){
        return new MainPresenter(this,new MainMethod(getCustomApplication()));
    }

    /**
     * ui_main must hold every id that MainUI$$ViewBinder looks up.
     */
    @Override
    protected void configureActionBar(ActionBarUICreator actionBarCreator) {
        actionBarCreator.setContentLayout(R.layout.ui_main);
    }

    /**
     * The adapter is built from the presenter and attached before showTabs and
     * notifyDataSetChanged, so the attached pager is told about the tab pages; the icons are set
     * before the home tab is checked.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        SysUtils.setTranslucentStatusBar(this);
        pagerAdapter = new MainPagerAdapter((MainPresenter) presenter);
        viewpager.setAdapter(pagerAdapter);
        pagerAdapter.showTabs();
        pagerAdapter.notifyDataSetChanged();
        setRadioIcon(R.drawable.btn_home_selector, homeRadio);
        setRadioIcon(R.drawable.btn_menu_selector, couponRadio);
        setRadioIcon(R.drawable.btn_video_selector, brandRadio);
        setRadioIcon(R.drawable.btn_govaffair_selector, meRadio);
        // check only marks the home button; it does not call onClick, so no page is moved here,
        // and the pager starts on page 0 anyway.
        radioGroup.check(homeRadio.getId());
        // The same service is also launched by startPushService when the presenter asks for it.
        launchService(PushService.class);
    }

    /**
     * clearUploads runs on every return to the foreground, not only on the first start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((MainPresenter) presenter).clearUploads();
    }

    /**
     * Cancelling before super keeps a pending tick or onFinish from writing to countDownTxt or
     * dispatching an award after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Neither save nor restore adds anything of this class: the cash dialog, timer and click times
     * are not kept across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, which a freshly loaded drawable does
     * not have, so setBounds must come first; each icon is a square 20 dp wide (converted to
     * pixels by dpToPx) placed above the button text.
     */
    private void setRadioIcon(int resId, RadioButton radioButton) {
        int wh = MeasureUtils.dpToPx(20.0f);
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, wh, wh);
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * A tapped RadioButton becomes checked through its own click handling; this method only moves
     * the pager, without a scroll animation, to that tab's page: home 0, coupon 1, brand 2, me 3.
     */
    @OnClick({R.id.ui_main_radio_home, R.id.ui_main_radio_coupon, R.id.ui_main_radio_middle,
            R.id.ui_main_radio_brand, R.id.ui_main_radio_me, R.id.ui_main_treasureBox})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ui_main_radio_home:
                // a second tap on the home tab within 200 ms refreshes it
                if (viewpager.getCurrentItem() == 0) {
                    // Taps at uptime 1000 and 1150 give a distance of 150, so refresh runs; a
                    // third tap at 1400 gives 250 and does not. A tap that switches here from
                    // another page never sets lastHomeClickTime, so it cannot count as the first
                    // of a pair.
                    long current = SystemClock.uptimeMillis();
                    long distance = current - lastHomeClickTime;
                    if (distance < 200) {
                        ((MainPresenter) presenter).refresh();
                    }
                    // Stored even after a refresh, so taps 100 ms apart refresh on every tap after
                    // the first.
                    lastHomeClickTime = current;
                } else {
                    viewpager.setCurrentItem(0, false);
                }
                break;
            case R.id.ui_main_radio_coupon:
                viewpager.setCurrentItem(1, false);
                break;
            case R.id.ui_main_radio_middle:
            // hideMiddleButton and hideTreasureBox leave the tag in place, but the views are GONE
            // then and receive no clicks.
            case R.id.ui_main_treasureBox:
                // The PopupBean comes from the tag set in showMiddleButton or showTreasureBox.
                // If neither has run, the tag is null.
                OpenMethodUtils.open(this, (PopupBean) view.getTag());
                break;
            case R.id.ui_main_radio_brand:
                viewpager.setCurrentItem(2, false);
                break;
            case R.id.ui_main_radio_me:
                viewpager.setCurrentItem(3, false);
                break;
        }
    }

    /**
     * Goes straight to the adapter, so initContent must have run; resetBrandTab makes the same
     * adapter call for page 2.
     */
    @Override
    public void dropPage(int position) {
            pagerAdapter.dropPage(position);
    }

    @Override
    public void showMiddleButton(Tuple<PopupBean, AnimationDrawable> popupTuple) {
        AnimationDrawable animation = popupTuple.getSecond();
        middleRadio.setImageDrawable(animation);
        animation.start();
        middleRadio.setTag(popupTuple.getFirst());
        middleRadio.setVisibility(View.VISIBLE);
    }

    /**
     * The image is cast without a check, so it must be null or the AnimationDrawable from
     * showMiddleButton; it is stopped, removed and the button hidden, and the PopupBean tag is
     * left as it was.
     */
    @Override
    public void hideMiddleButton() {
        AnimationDrawable animation = (AnimationDrawable) middleRadio.getDrawable();
        if (animation != null) {
            animation.stop();
        }
        middleRadio.setImageDrawable(null);
        middleRadio.setVisibility(View.GONE);
    }

    @Override
    public void startPushService() {
        launchService(PushService.class);
    }

    @Override
    public void showHelpDialog(int titleRes, int contentRes) {
        new HelpDialog(this, titleRes, contentRes).show();
    }

    @Override
    public void openLogin() {
        openActivity(LoginUI.class);
    }

    @Override
    public void openSetting() {
        openActivity(SettingUI.class);
    }

    /**
     * Same pattern as showMiddleButton, but the animation goes on treasureImg and the PopupBean on
     * treasureBox, because only treasureBox has the click listener.
     */
    @Override
    public void showTreasureBox(Tuple<PopupBean, AnimationDrawable> treasureTuple) {
        AnimationDrawable animation = treasureTuple.getSecond();
        treasureImg.setImageDrawable(animation);
        animation.start();
        treasureBox.setTag(treasureTuple.getFirst());
        treasureBox.setVisibility(View.VISIBLE);
    }

    /**
     * Like hideMiddleButton, but it also calls resetPosition on the draggable box before hiding
     * it; the box keeps its tag.
     */
    @Override
    public void hideTreasureBox() {
        AnimationDrawable animation = (AnimationDrawable) treasureImg.getDrawable();
        if (animation != null) {
            animation.stop();
        }
        treasureImg.setImageDrawable(null);
        treasureBox.resetPosition();
        treasureBox.setVisibility(View.GONE);
    }

    @Override
    public void openLimitKill() {
        openActivity(LimitKillUI.class);
    }

    @Override
    public void openShareRepo() {
        openActivity(ShareRepoUI.class);
    }

    @Override
    public void openService() {
        openActivity(ServiceUI.class);
    }

    @Override
    public void openOrderDetail() {
        openActivity(OrderDetailUI.class);
    }

    @Override
    public void openSearch(Bundle argument) {
        openActivity(SearchUI.class, argument);
    }

    /**
     * The keyword is saved through Tools.saveSearchKeyword before the result screen opens; a null
     * mobileCountBody is simply stored as null in the Bundle.
     */
    @Override
    public void openSearchResult(String keyword, CommonMobileCountBody mobileCountBody) {
        Tools.saveSearchKeyword(this, keyword);
        Bundle arguments = new Bundle();
        arguments.putString("searchContent", keyword);
        arguments.putSerializable("mobileCountBody", mobileCountBody);
        openActivity(SearchResultUI.class, arguments);
    }

    @Override
    public void openMyFriend() {
        openActivity(MyFriendUI.class);
    }

    @Override
    public void openIncomeStatistic() {
        openActivity(IncomeStatisticUI.class);
    }

    @Override
    public void openCollect() {
        openActivity(CollectUI.class);
    }

    @Override
    public void openMessages() {
        openActivity(MessageUI.class);
    }

    @Override
    public void openHistory() {
        openActivity(HistoryUI.class);
    }

    @Override
    public void openInviteShare() {
        openActivity(InviteShareUI.class);
    }

    @Override
    public void openContribution() {
        openActivity(ContributionUI.class);
    }

    /**
     * The URL goes under the key "jifen", the same key showSubscribeDialog uses when it starts
     * WebActivity directly.
     */
    @Override
    public void openWeb(String url) {
        Bundle arguments = new Bundle();
        arguments.putString("jifen", url);
        openActivity(WebActivity.class, arguments);
    }

    @Override
    public void openLink(String url) {
        OpenMethodUtils.openUrl(this, 1, url);
    }

    @Override
    public void openBalanceDetail() {
        openActivity(BalanceDetailUI.class);
    }

    /**
     * Only bargainCutInfo is forwarded to BargainActionUI, so data itself must not be null.
     */
    @Override
    public void openBargainAction(BargainAwardData data) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("bargainCutInfo", data.bargainCutInfo);
        openActivity(BargainActionUI.class, arguments);
    }

    /**
     * Unlike the other open methods, this one starts its screen for a result, with request code
     * 105.
     */
    @Override
    public void openBindPhone() {
        openActivityForResult(BindPhoneUI.class, 105);
    }

    @Override
    public void openArticle(String articleId) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("articleId", articleId);
        openActivity(ArticleUI.class, arguments);
    }

    @Override
    public void openMyDetail() {
        openActivity(MyDetailUI.class);
    }

    @Override
    public void openArticleSearch() {
        openActivity(ArticleSearchUI.class);
    }

    /**
     * The same routine the middle button and treasure box call with their tag's PopupBean.
     */
    @Override
    public void openPopup(PopupBean popupBean) {
        OpenMethodUtils.open(this, popupBean);
    }

    @Override
    public void openProduct(ProductBean productBean, MobileCountBody mobileCountBody, Bundle argument) {
        OpenMethodUtils.openProduct(this, productBean, mobileCountBody, argument);
    }

    @Override
    public void openTopic(TopicBean topicBean, MobileCountBody mobileCountBody, Bundle argument) {
        OpenMethodUtils.openTopic(this, topicBean, mobileCountBody, argument);
    }

    @Override
    public void showCashDialog(float userMoneys, double exchangeMoneys, double withDrawmoneys) {
        // The dialog is kept in a field so hideCashDialog, reshowCashDialog and dismissCashDialog can
        // reach it. hideCashDialog only hides it and keeps the reference. dismissCashDialog dismisses
        // it and clears the field.
        cashDialog = new NewCashDialog(this, userMoneys, exchangeMoneys, withDrawmoneys, new NewCashDialog.Callback() {
            @Override
            public void onSubmit(float amount, String aliCode, String name) {
                ((MainPresenter) presenter).requestCash(amount, aliCode, name);
            }

            // Tips appear as a toast anchored at the top centre with no x offset; errorIndex is
            // passed to ToastUtils.show unchanged.
            @Override
            public void showTip(int errorIndex, String tip) {
                ToastUtils.show(MainUI.this, tip, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, errorIndex);
            }

            @Override
            public void onHelp(String helpLink) {
                // The help link opens in WebActivity via openWeb.
                openWeb(helpLink);
            }
        });
        cashDialog.show();
    }

    /**
     * A new CashWaitDialog is made on each call and no reference is kept, so this view cannot hide
     * or dismiss it later.
     */
    @Override
    public void showCashWaitDialog(float amount) {
        new CashWaitDialog(this).showWithAmount(amount);
    }

    /**
     * Neither callback reaches the presenter: onConfirm calls OpenMethodUtils.openWeChat, and
     * onSubscribe starts WebActivity itself with a page under Constant.baseUrl in the "jifen"
     * extra, as openWeb would.
     */
    @Override
    public void showSubscribeDialog() {
        new CashSubscribeDialog(this, new CashSubscribeDialog.Callback() {
            @Override
            public void onConfirm() {
                OpenMethodUtils.openWeChat(MainUI.this);
            }

            @Override
            public void onSubscribe() {
                Intent intent = new Intent(MainUI.this, WebActivity.class);
                intent.putExtra("jifen", Constant.baseUrl + "/assets/web/mpWeb/mp_course_wx.html");
                startActivity(intent);
            }
        }).show();
    }

    @Override
    public void showCashRefuseDialog() {
        new CashRefuseDialog(this).show();
    }

    /**
     * The callback comes from the caller, so the presenter rather than this view handles what the
     * dialog reports.
     */
    @Override
    public void showBargainDialog(BargainAwardData awardData,boolean showTips,BargainDialog.Callback dialogCallback) {
        new BargainDialog(this,awardData,showTips,dialogCallback).show();
    }

    @Override
    public void showOrderRemind(String orderNo,double iscommision,OrderRemindDialog.Callback callback) {
        new OrderRemindDialog(this,orderNo,iscommision,callback).show();
    }

    @Override
    public void showWithdrawDialog(float balance, WithDrawDialogBean withDrawDialogBean) {
        new WithDrawDialog(this, balance, withDrawDialogBean).show();
    }

    @Override
    public void hideCashDialog() {
        if (cashDialog != null) {
            cashDialog.hide();
        }
    }

    /**
     * Restores the brand tab's label and the icon initContent gives it, then drops page 2, the
     * page that tab selects; the null check lets this run before initContent has built the
     * adapter.
     */
    @Override
    public void resetBrandTab(boolean flag) {
        brandRadio.setText("特惠");
        setRadioIcon(R.drawable.btn_video_selector, brandRadio);
        if (pagerAdapter != null) {
            pagerAdapter.dropPage(2);
        }
    }

    /**
     * Does nothing before showCashDialog or after dismissCashDialog has cleared the field;
     * otherwise it calls showDirectly on the kept dialog, which hideCashDialog may have hidden.
     */
    @Override
    public void reshowCashDialog() {
        if (cashDialog != null) {
            cashDialog.showDirectly();
        }
    }

    /**
     * Clearing the field after dismiss makes later hide and reshow calls do nothing until
     * showCashDialog runs again.
     */
    @Override
    public void dismissCashDialog() {
        if (cashDialog != null) {
            cashDialog.dismiss();
            cashDialog = null;
        }
    }

    /**
     * The key is parsed into an Action; only a MoveToAction is given the argument, through
     * setExtraObject, and any other action performs without it. perform's return value goes back
     * to the caller; the countdown click passes an award's openSchema together with the award.
     */
    @Override
    public Object runProtocol(String key, Object argument) {
        Action action = RunProtocol.parse(key);
        if (action instanceof MoveToAction) {
            ((MoveToAction) action).setExtraObject(argument);
        }
        return action.perform(this);
    }

    /**
     * Each of these reward dialogs is built fresh, is not kept in a field, and gets the caller's
     * cancel listener before show so the listener is in place for any cancel.
     */
    @Override
    public void showMoneyDialog(float amount, DialogInterface.OnCancelListener listener) {
        MoneyDialog moneyDialog = new MoneyDialog(this);
        moneyDialog.setOnCancelListener(listener);
        moneyDialog.show(amount);
    }

    /**
     * The radio check only marks the tab, since check does not fire onClick; the pager is moved
     * below. For example, selectTab(1, extra) while page 3 shows checks the coupon tab, stores
     * extra in the adapter for page 1 and shows page 1. A position outside 0 to 3 checks no tab
     * but still reaches the pager code.
     */
    @Override
    public void selectTab(int position,Serializable extra) {
        switch (position) {
            case 0:
                radioGroup.check(R.id.ui_main_radio_home);
                break;
            case 1:
                radioGroup.check(R.id.ui_main_radio_coupon);
                break;
            case 2:
                radioGroup.check(R.id.ui_main_radio_brand);
                break;
            case 3:
                radioGroup.check(R.id.ui_main_radio_me);
                break;
        }
        if (viewpager.getCurrentItem() == position) {
            // If the page on screen already exists it takes the extra directly without moving; if
            // the adapter has no page object for it yet, the extra is stored in the adapter as for
            // any other position.
            CustomPager customPager = pagerAdapter.getPager(position);
            if (customPager == null) {
                pagerAdapter.setArgument(position, extra);
                viewpager.setCurrentItem(position, false);
            } else {
                customPager.setArgument(extra);
            }
        } else {
            pagerAdapter.setArgument(position, extra);
            viewpager.setCurrentItem(position, false);
        }
    }

    @Override
    public void showSignRewardDialog(float amount, Integer days, float[] multiples, DialogInterface.OnCancelListener listener) {
        SignDialog signDialog = new SignDialog(this);
        signDialog.setOnCancelListener(listener);
        signDialog.show(days, amount, multiples);

    }

    @Override
    public void showSignDialog(float amount, SignBean data, DialogInterface.OnCancelListener listener) {
        NewSignDialog signDialog = new NewSignDialog(this);
        signDialog.setOnCancelListener(listener);
        signDialog.fillAndShow(data, amount);
    }

    @Override
    public void showGoldDialog(float amount, DialogInterface.OnCancelListener listener) {
        GoldDialog goldDialog = new GoldDialog(this);
        goldDialog.setOnCancelListener(listener);
        goldDialog.show(amount);
    }

    @Override
    public void showGenderDialog(DialogInterface.OnCancelListener listener) {
        GenderDialog dialog = new GenderDialog(this);
        dialog.setOnCancelListener(listener);
        dialog.show();
    }

    @Override
    public void showVideoDialog(String videoUrl, String previewUrl) {
        new VideoDialog(this, videoUrl, previewUrl).show();
    }

    @Override
    public void showActivityDialog(String imageUrl, ActivityDialog.Callback callback) {
        new ActivityDialog(this, imageUrl, callback).show();
    }

    @Override
    public void showPullNewDialog(String imageUrl, String friendLink, int friendCount, float amount, PullNewDialog.Callback callback) {
        new PullNewDialog(this, imageUrl, friendLink, friendCount, amount, callback).show();
    }

    @Override
    public void showGoodsActivity(String imageUrl, List<ProductBean> goodsList, GoodsActivityDialog.Callback callback) {
        new GoodsActivityDialog(this, imageUrl, goodsList, callback).show();
    }

    /**
     * Cancelling the timer first means onFinish can no longer dispatch the award. The background
     * cast expects null or an AnimationDrawable, which showAwardCountdown sets only for Tao and
     * reimburse awards.
     */
    @Override
    public void hideAwardCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownContainer.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) countDownBg.getBackground();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void showPartnerTipsDialog(View.OnClickListener listener) {
        new AutoBecamePartnerTipsDialog(this, listener).show();
    }

    @Override
    public void showTopicDialog(float amount, TopicBean data) {
        new ConfirmRedBoxDialog(this, amount, data).show();
    }

    /**
     * Any earlier timer is cancelled before the new award replaces the tag, so only the newest
     * award can reach onFinish. A TaoAwardData or ReimburseAwardData picks the start time and a
     * frame animation; any other AwardData keeps start at 0 and the old background.
     */
    @Override
    public void showAwardCountdown(AwardData awardData) {
        countDownContainer.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The award travels in the tag, where both the click listener and onFinish read it back.
        countDownContainer.setTag(awardData);
        countDownContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AwardData data = (AwardData) v.getTag();
                runProtocol(data.openSchema, data);
            }
        });
        // start is a length in milliseconds, as CountDownTimer takes it: 90000 runs about 90
        // seconds with onTick roughly once a second, while 0 makes start() call onFinish at once,
        // so the award is dispatched right away.
        long start = 0;
        if (awardData instanceof TaoAwardData) {
            start = ((TaoAwardData) awardData).taoCashGiftCountDownTime;
            countDownBg.setBackgroundResource(R.drawable.bg_frame_tao_award);
            ((AnimationDrawable) countDownBg.getBackground()).start();
        } else if (awardData instanceof ReimburseAwardData) {
            start = ((ReimburseAwardData) awardData).reimburseCutInfo.canBuyCD;
            countDownBg.setBackgroundResource(R.drawable.bg_frame_tao_award_reimburse);
            ((AnimationDrawable) countDownBg.getBackground()).start();
        }
        ThreeTuple<Long, Long, Long> diff = DateUtils.toHourMinuteSecond(start);
        // The text is set once here so the badge shows the full time before the first tick; onTick
        // repeats the same formatting with the time left.
        countDownTxt.setText(String.format(Locale.CHINA, "%s:%s:%s",
                StringUtils.formatTwoDigits(diff.getFirst()),
                StringUtils.formatTwoDigits(diff.getSecond()),
                StringUtils.formatTwoDigits(diff.getThird())));

        countDownTimer = new CountDownTimer(start, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ThreeTuple<Long, Long, Long> diff = DateUtils.toHourMinuteSecond(millisUntilFinished);
                countDownTxt.setText(String.format(Locale.CHINA, "%s:%s:%s",
                        StringUtils.formatTwoDigits(diff.getFirst()),
                        StringUtils.formatTwoDigits(diff.getSecond()),
                        StringUtils.formatTwoDigits(diff.getThird())));
            }

            // The tag read here holds the award this timer was started for, because each new award
            // cancels the old timer before replacing the tag.
            @Override
            public void onFinish() {
                ((MainPresenter) presenter).dispatchAward((AwardData) countDownContainer.getTag());
            }
        };
        countDownTimer.start();
    }

    // a second back press within 2 seconds closes the app
    @Override
    public void onBackPressed() {
        // Uses wall-clock time: a press at t shows the toast and stores t; a press at t + 1500
        // calls finish(), ending this activity, while one at t + 2500 shows the toast again and
        // restarts the window.
        long current = System.currentTimeMillis();
        if (current - lastBackPressTime > 2000) {
            showToast("再按一次退出程序");
            lastBackPressTime = current;
        } else {
            finish();
        }
    }
}
