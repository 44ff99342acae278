/*
 * Tests MainUI's me tab on a fixed screen against the stub server: the guest view, what a
 * logged-in user's card shows, which screen each entry starts, the branches of the cash button,
 * and pulling down to reload the income. openMe builds a new MainUI, stores it in main and clicks
 * the me tab; shows and the assertions read that field. withdraw reloads the income before calling
 * openMe, so each attempt starts on a fresh screen that reflects the account as the stub server
 * holds it at that moment. Tests edit the stub server's JSON in place between attempts to steer
 * the next answer.
 */
package com.lanravo.apps.android.base.ui.main.pagers.me;

import static com.lanravo.apps.android.base.ui.main.MainScreen.click;
import static com.lanravo.apps.android.base.ui.main.MainScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.dialog.CashRefuseDialog;
import com.lanravo.apps.android.base.dialog.CashWaitDialog;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.ui.bindphone.BindPhoneUI;
import com.lanravo.apps.android.base.ui.collect.CollectUI;
import com.lanravo.apps.android.base.ui.history.HistoryUI;
import com.lanravo.apps.android.base.ui.incomedetail.BalanceDetailUI;
import com.lanravo.apps.android.base.ui.incomestatistic.IncomeStatisticUI;
import com.lanravo.apps.android.base.ui.inviteshare.InviteShareUI;
import com.lanravo.apps.android.base.ui.login.LoginUI;
import com.lanravo.apps.android.base.ui.main.MainScreen;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.message.MessageUI;
import com.lanravo.apps.android.base.ui.myfriend.MyFriendUI;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailUI;
import com.lanravo.apps.android.base.ui.service.ServiceUI;
import com.lanravo.apps.android.base.ui.setting.SettingUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MainApi;
import stubserver.SysApi;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MePagerTest {
    @ClassRule
    public static final Stub stub = new Stub();

    private MainUI main;

    private void openMe() {
        main = MainScreen.open().get();
        click(main.findViewById(R.id.ui_main_radio_me));
    }

    private boolean shows(String text) {
        // Searching only inside the main view pager keeps dialogs and other windows out of the
        // match.
        return withText(main.findViewById(R.id.ui_main_viewpager), text) != null;
    }

    @Test
    public void loggedOutShowsTheLoginEntry() {
        openMe();
        assertTrue(shows("登录"));
        click(withText(main.findViewById(R.id.ui_main_viewpager), "登录领取更多奖励"));
        assertEquals(LoginUI.class, MainScreen.started(main));
        // Any other entry asks for the login first.
        click(main.findViewById(R.id.pager_me_appFunc_myOrder));
        // Logged out, the order entry goes to LoginUI, not to the OrderDetailUI it opens once
        // logged in.
        assertEquals(LoginUI.class, MainScreen.started(main));
    }

    @Test
    public void loggedInShowsTheUsersCardIncomeSettlementTasksAndFriends() {
        MainScreen.login(stub.server, "u1001");
        openMe();
        for (String text : new String[]{"小蓝", "LR1001", "超级会员", "86.4", "满10元可提现", "23", "¥35.2", "120",
                "每日签到奖励", "邀请好友奖励", "3人", "邀请五名好友成为合伙人", "邀请好友下单，奖励翻倍"}) {
            assertTrue(text, shows(text));
        }
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainScreen.login(stub.server, "u1001");
        openMe();
        // entries and screens are parallel arrays: entries[i] must start screens[i]. Both hold
        // eleven items, and the first two entries both start OrderDetailUI, so an entry added to
        // one array needs its screen at the same index in the other.
        int[] entries = {R.id.pager_me_appFunc_myOrder, R.id.pager_me_appFunc_estimate, R.id.pager_me_appFunc_history,
                R.id.pager_me_appFunc_collection, R.id.pager_me_userCard_messageContainer, R.id.pager_me_myFriend_gridBtn,
                R.id.pager_me_myFriend_invite, R.id.pager_me_userCard_serviceBtn, R.id.pager_me_topBar_infoContainer,
                R.id.pager_me_userCard_balanceDetailBtn, R.id.pager_me_userCard_incomeContainer};
        Class<?>[] screens = {OrderDetailUI.class, OrderDetailUI.class, HistoryUI.class,
                CollectUI.class, MessageUI.class, MyFriendUI.class,
                InviteShareUI.class, ServiceUI.class, SettingUI.class,
                BalanceDetailUI.class, IncomeStatisticUI.class};
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(entries[i]));
            // Each click's started screen is checked before the next click, so the intents cannot
            // pile up.
            assertEquals(screens[i], MainScreen.started(main));
        }
        // Under five friends the partner button leads to the page that sells the partnership.
        click(main.findViewById(R.id.pager_me_myFriend_becomePartnerBtn));
        // The URL travels in the "jifen" extra and is checked to start with buyAgentUrl and to
        // carry u1001's uid and unionId.
        String partner = shadowOf(main).getNextStartedActivity().getStringExtra("jifen");
        assertTrue(partner, partner.startsWith(H5.buyAgentUrl) && partner.contains("uid=13800001001") && partner.contains("unionId=wx_union_1001"));
        click(main.findViewById(R.id.pager_me_topBar_goldMall));
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("jifen").contains("unionId=wx_union_1001"));
    }

    @Test
    public void withdrawingFollowsTheCashState() {
        // u1003 has 3.0 of the 10 needed, and a withdrawal of 10 under review.
        MainScreen.login(stub.server, "u1003");
        // The third entry of the stub's users array, which the test treats as u1003's account;
        // changing it changes what the next income load returns.
        JSONObject account = SysApi.of(stub.server).users.getJSONObject(2);
        withdraw();
        assertEquals(CashWaitDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertTrue(MainScreen.shows(ShadowDialog.getLatestDialog(), "您提现10元 正在审核中\n请审核完成后再次提交请求"));
        // Each isCanWithdrawMoney value picks a different dialog: 3 gives CashRefuseDialog, and 0
        // leads to the balance checks below.
        account.put("isCanWithdrawMoney", 3);
        withdraw();
        assertEquals(CashRefuseDialog.class, ShadowDialog.getLatestDialog().getClass());
        // Below the minimum: a toast, and nothing more.
        account.put("isCanWithdrawMoney", 0);
        withdraw();
        assertEquals("结算余额不足10元无法提现", ShadowToast.getTextOfLatestToast());
        // Enough money, but no bound phone: the phone is bound first.
        MainApi.of(stub.server).data.getJSONObject("users").getJSONObject("u1003").put("balance", 30.0);
        account.put("mobile", "");
        // The mobile is cleared both on the server's account and on the cached current user, so
        // whichever of the two the check reads is empty.
        UserModule.getCurrentUser().setMobile(null);
        withdraw();
        assertEquals(BindPhoneUI.class, MainScreen.started(main));
    }

    @Test
    public void pullingDownReloadsTheIncome() {
        MainScreen.login(stub.server, "u1004");
        // Kept so the waits below can spot a newly loaded income by identity rather than by value.
        IncomeEntity loggedIn = UserModule.getCurrentIncome();
        main = MainScreen.open().get();
        // MainUI loads the income as it starts, and the tab again as it is entered; a pull while
        // one of those runs starts no other.
        Stub.until(() -> UserModule.getCurrentIncome() != loggedIn);
        IncomeEntity started = UserModule.getCurrentIncome();
        click(main.findViewById(R.id.ui_main_radio_me));
        assertTrue(shows("0.5"));
        // Waits for the second load, the one that entering the tab starts.
        Stub.until(() -> UserModule.getCurrentIncome() != started);
        // The balance changes on the server before the pull, so the pulled answer is
        // distinguishable from the earlier ones.
        MainApi.of(stub.server).data.getJSONObject("users").getJSONObject("u1004").put("balance", 99.5);
        ((PullToRefreshScrollView) main.findViewById(R.id.pager_me_refreshView)).setRefreshing();
        // 99.5 is exact in float, so the == comparison holds once the new income arrives.
        Stub.until(() -> UserModule.getCurrentIncome().getScoreB() == 99.5f);
        // The page hears of the new income on its next showing (the income's own callback is hidden).
        click(main.findViewById(R.id.ui_main_radio_home));
        click(main.findViewById(R.id.ui_main_radio_me));
        assertTrue(shows("99.5"));
    }

    /** The income as the server has it now, a new main screen on the me tab, and its cash button. */
    private void withdraw() {
        // Reloading first puts the server's current account into the income that the new screen
        // shows.
        MainScreen.reloadIncome();
        openMe();
        View cash = main.findViewById(R.id.pager_me_userCard_cashContainer);
        // Fails here if the cash button is missing, rather than on a null click.
        assertNotNull(cash);
        click(cash);
    }
}
