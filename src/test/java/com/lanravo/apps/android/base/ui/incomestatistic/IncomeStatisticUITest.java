package com.lanravo.apps.android.base.ui.incomestatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dialog.CashWaitDialog;
import com.lanravo.apps.android.base.ui.incomedetail.BalanceDetailUI;
import com.lanravo.apps.android.base.ui.myfriend.MyFriendUI;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The income statistic screen as MainUI opens it (no extras). Its date figures, withdraw and
 * subscribe results come back on the hidden "" state id, which all three of its observers share:
 * the first reply to reach the main thread stops in the wrong observer (ClassCastException). So
 * these tests open the screen without running the main looper afterwards, and check what the
 * screen does before any reply: the user's income figures and the buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeStatisticUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /** Created and resumed; the main looper is not run, so no "" reply is delivered. */
    private static ActivityController<IncomeStatisticUI> open() {
        return Robolectric.buildActivity(IncomeStatisticUI.class).create().start().postCreate(null).resume();
    }

    @Test
    public void showsIncomeAndOpensDetailsOrdersFriends() {
        SignedIn.u1001();
        IncomeStatisticUI ui = open().get();
        assertEquals("86.4", ui.balance.getText().toString());
        assertEquals("980", ui.totalSettlement.getText().toString());
        assertEquals("35.2", ui.estimateValue.getText().toString());
        assertEquals("3", ui.friendValue.getText().toString());

        ui.balanceDetailBtn.performClick();
        assertEquals(BalanceDetailUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        ui.estimateContainer.performClick();
        assertEquals(OrderDetailUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        ui.friendContainer.performClick();
        assertEquals(MyFriendUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The cash state comes with the user's income (isCanWithdrawMoney). Each user's screen is
     * closed before the next user signs in, which releases its state record, so no "" reply of
     * it is delivered.
     */
    @Test
    public void withdrawFollowsTheCashState() {
        // u1003: a withdrawal under review shows the waiting dialog.
        SignedIn.withIncome("u1003", "wx_union_1003", "木木");
        ActivityController<IncomeStatisticUI> screen = open();
        assertEquals("提现(审核中)", screen.get().cashStatus.getText().toString());
        screen.get().cashStatus.performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals(CashWaitDialog.class, waiting.getClass());
        assertEquals("您提现10元 正在审核中\n请审核完成后再次提交请求",
                ((TextView) waiting.findViewById(R.id.dialog_cash_content)).getText().toString());
        screen.pause().stop().destroy();

        // u1004's balance (0.5) is under the minimum (10): refused with a toast.
        SignedIn.withIncome("u1004", "wx_union_1004", "大橙");
        screen = open();
        assertEquals("提现", screen.get().cashStatus.getText().toString());
        screen.get().cashStatus.performClick();
        assertEquals("结算余额不足10元无法提现", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        screen.pause().stop().destroy();

        // u1001 has enough and a phone bound: the subscribe check goes out (its answer comes back
        // under the hidden "" id) and the bind screen does not open.
        SignedIn.u1001();
        screen = open();
        screen.get().cashStatus.performClick();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        screen.pause().stop().destroy();
    }
}
