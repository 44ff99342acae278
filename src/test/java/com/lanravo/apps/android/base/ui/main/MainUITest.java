/*
 * Drives MainUI under Robolectric against the shared stub server and checks three behaviours. The
 * bottom radio tabs move the view pager between the home, coupon, community and me pages. A
 * logged-in start shows its popups one at a time, each opening once the one before is closed. Back
 * must be pressed twice to finish. The helpers assertShown and closeWith both act on
 * ShadowDialog's latest dialog, so each check sees whichever dialog opened last, and the order of
 * the closes decides which dialog is checked next.
 */
package com.lanravo.apps.android.base.ui.main;

import static com.lanravo.apps.android.base.ui.main.MainScreen.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dialog.ActivityDialog;
import com.lanravo.apps.android.base.dialog.GenderDialog;
import com.lanravo.apps.android.base.dialog.GoodsActivityDialog;
import com.lanravo.apps.android.base.dialog.OrderRemindDialog;
import com.lanravo.apps.android.base.dialog.PullNewDialog;
import com.lanravo.apps.android.base.ui.inviteshare.InviteShareUI;
import com.lanravo.apps.android.base.ui.main.pagers.community.CommunityPage;
import com.lanravo.apps.android.base.ui.main.pagers.coupon.CouponPager;
import com.lanravo.apps.android.base.ui.main.pagers.home.HomePager;
import com.lanravo.apps.android.base.ui.main.pagers.me.MePager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainUITest {
    /**
     * Static, so one stub server serves every test of the class; tests reach it through
     * stub.server.
     */
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void theTabsSwitchThePages() {
        MainUI main = MainScreen.open().get();
        // The activity starts on pager item 0, the home page.
        assertTrue(MainScreen.currentPage(main) instanceof HomePager);
        click(main.findViewById(R.id.ui_main_radio_coupon));
        // The coupon tab is pager item 1.
        assertEquals(1, MainScreen.pager(main).getCurrentItem());
        assertTrue(MainScreen.currentPage(main) instanceof CouponPager);
        // The third tab's page stands beside the coupon page.
        assertTrue(((MainPagerAdapter) MainScreen.pager(main).getAdapter()).getPager(2) instanceof CommunityPage);
        click(main.findViewById(R.id.ui_main_radio_me));
        assertTrue(MainScreen.currentPage(main) instanceof MePager);
        click(main.findViewById(R.id.ui_main_radio_home));
        assertEquals(0, MainScreen.pager(main).getCurrentItem());
        assertTrue(MainScreen.currentPage(main) instanceof HomePager);
    }

    @Test
    public void theStartUpPopupsComeInTheOrderThePresenterRunsThemAndOpenWhatTheServerNames() {
        // The login comes before open, so MainUI starts with u1001 already in place.
        MainScreen.login(stub.server, "u1001");
        ActivityController<MainUI> controller = MainScreen.open();
        MainUI main = controller.get();
        // Switching to the me tab first lets the test see the pager back on item 0 once the gender
        // dialog is up.
        click(main.findViewById(R.id.ui_main_radio_me));
        controller.windowFocusChanged(true);
        Stub.until(() -> true);

        // The gender question, cancelled without an answer, moves the user to the home tab.
        assertShown(GenderDialog.class);
        assertEquals(0, MainScreen.pager(main).getCurrentItem());
        // Each dialog is closed through its own button id; the next assertShown passes only if
        // that close brought up the following dialog.
        closeWith(R.id.dialog_gender_cancel);
        assertShown(GoodsActivityDialog.class);
        assertTrue(MainScreen.shows(ShadowDialog.getLatestDialog(), "纯棉短袖T恤 正品包邮 第1款"));
        closeWith(R.id.dialog_goods_activity_close);
        assertShown(ActivityDialog.class);
        closeWith(R.id.dialog_activity_close);
        assertShown(OrderRemindDialog.class);
        assertTrue(MainScreen.shows(ShadowDialog.getLatestDialog(), "已收到返利¥3.6"));
        closeWith(R.id.closeBtn);
        assertShown(PullNewDialog.class);
        // The last one's picture opens what the server's popup names.
        closeWith(R.id.dialog_activity_img);
        assertEquals(InviteShareUI.class, MainScreen.started(main));
    }

    @Test
    public void aSecondBackPressWithinTwoSecondsExits() {
        MainUI main = MainScreen.open().get();
        // The first press only shows the toast and leaves the activity running.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The two presses run back to back with no clock advance, so the second falls inside the
        // two-second window.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Compares the exact class, so a subclass of the expected dialog fails, and also requires that
     * the dialog is still showing, not merely created.
     */
    private static void assertShown(Class<? extends Dialog> dialog) {
        assertEquals(dialog, ShadowDialog.getLatestDialog().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * If the id is not inside the latest dialog, findViewById returns null and that null is what
     * gets clicked.
     */
    private static void closeWith(int viewId) {
        click(ShadowDialog.getLatestDialog().findViewById(viewId));
    }
}
