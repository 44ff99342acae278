/*
 * Exercises the order history screen against the stub server with a signed-in user. It covers
 * month paging and pull-to-refresh, a settlement view opened with dataParams, deleting a record
 * through a confirmation dialog, the privacy setting sent through its dialog, and the empty state.
 * Results are reached by polling with Stub.until, since loads finish off the test's thread. The
 * deletion and privacy tests open the screen a second time to show that the server kept the
 * change. The tall qualifier lets the RecyclerView lay out many rows at once, so row() can find
 * them among its children.
 */
package com.lanravo.apps.android.base.ui.orderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The order screen, opened as MainUI and IncomeStatisticUI do (no extras) or as BalanceDetailUI does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class OrderDetailUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * Signs in u1001 and returns only once the newest order's product shows, so callers start from
     * a loaded first page.
     */
    private static OrderDetailUI open() {
        SignedIn.u1001();
        OrderDetailUI ui = Robolectric.buildActivity(OrderDetailUI.class).setup().get();
        Stub.until(() -> Screen.texts(ui).contains("无线蓝牙耳机 降噪长续航"));
        return ui;
    }

    /** Scrolling down asks for the next older month; pulling down loads from the newest again. */
    @Test
    public void pagesByMonthAndRefreshes() {
        OrderDetailUI ui = open();
        RecyclerView list = ui.orderList.getRefreshableView();
        // Scrolling to the last item inside the poll repeats after each load, so each pass asks
        // for one more older month until the oldest order's product is on screen.
        Stub.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screen.texts(ui).contains("遮阳伞 三折");
        });
        // setRefreshing starts a reload from the newest month; waiting for isRefreshing to turn
        // false makes sure that reload finished before scrolling back to the top.
        ui.orderList.setRefreshing();
        Stub.until(() -> !ui.orderList.isRefreshing());
        list.scrollToPosition(0);
        Stub.until(() -> Screen.texts(ui).contains("无线蓝牙耳机 降噪长续航"));
    }

    /** From a balance detail settlement: that settlement's orders with their count and total. */
    @Test
    public void settlementShowsItsTotals() {
        SignedIn.u1001();
        // These entries mirror what a balance detail passes: isHidePrivate hides the privacy
        // action, and the settlementId inside requestParams limits the list to that settlement.
        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("isHidePrivate", "1");
        dataParams.put("needOrderRecord", "1");
        dataParams.put("contributionTips", "收益");
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("settlementId", "st1711");
        dataParams.put("requestParams", requestParams);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailUI.class).putExtra("dataParams", dataParams);
        OrderDetailUI ui = Robolectric.buildActivity(OrderDetailUI.class, intent).setup().get();
        Stub.until(() -> Screen.texts(ui).contains("机械键盘 青轴"));
        // The count and total come from the settlement's reply, and u1001's usual newest order
        // must be absent from this view.
        assertEquals("5", ui.orderCountTxt.getText().toString());
        assertEquals("31.40", ui.orderIncomeTxt.getText().toString());
        assertFalse(Screen.texts(ui).contains("无线蓝牙耳机 降噪长续航"));
        assertEquals(View.GONE, ui.actionbarPrivate.getVisibility());
    }

    /** A record goes only after the confirmation; the server drops it and counts it. */
    @Test
    public void deletesARecordAfterConfirming() {
        OrderDetailUI ui = open();
        // Cancel comes first, and the row must survive, which shows that deletion waits for
        // confirmation.
        row(ui, "加厚珊瑚绒睡衣套装 秋冬款").findViewById(R.id.moreImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_cancelBtn).performClick();
        assertTrue(Screen.texts(ui).contains("加厚珊瑚绒睡衣套装 秋冬款"));

        row(ui, "加厚珊瑚绒睡衣套装 秋冬款").findViewById(R.id.moreImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_confirmBtn).performClick();
        // The toast and the row's removal are awaited separately, since each follows the server's
        // answer.
        Stub.until(() -> "已成功删除订单".equals(ShadowToast.getTextOfLatestToast()));
        Stub.until(() -> !Screen.texts(ui).contains("加厚珊瑚绒睡衣套装 秋冬款"));

        // A fresh screen reloads from the server, so a missing row here means the server dropped
        // it; the privacy dialog then reports the deleted count.
        OrderDetailUI again = open();
        assertFalse(Screen.texts(again).contains("加厚珊瑚绒睡衣套装 秋冬款"));
        again.actionbarPrivate.performClick();
        Stub.until(() -> privacy() != null);
        assertEquals("· 您已删除了1笔订单", ((TextView) privacy().findViewById(R.id.delCountTxt)).getText().toString());
    }

    /** The privacy choice is sent only when it changes, and the server keeps it. */
    @Test
    public void privacyIsSavedOnTheServer() {
        OrderDetailUI ui = open();
        ui.actionbarPrivate.performClick();
        Stub.until(() -> privacy() != null);
        // The preset choice is the all option.
        assertTrue(privacy().findViewById(R.id.allSelector).isSelected());
        // Confirming the choice already set sends nothing.
        privacy().findViewById(R.id.dialog_alert_confirmBtn).performClick();
        // A null latest toast means no request was answered; no earlier step of this test shows a
        // toast, so any toast here would come from that confirm.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        ui.actionbarPrivate.performClick();
        // Picking self and confirming changes the choice, so a request goes out and the success
        // toast follows.
        privacy().findViewById(R.id.selfContainer).performClick();
        privacy().findViewById(R.id.dialog_alert_confirmBtn).performClick();
        Stub.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new screen reads the choice back from the server, which now selects self.
        OrderDetailUI again = open();
        again.actionbarPrivate.performClick();
        Stub.until(() -> privacy() != null);
        assertTrue(privacy().findViewById(R.id.selfSelector).isSelected());
    }

    /** A user with no orders: the first load shows the empty state and ends the pull. */
    @Test
    public void anEmptyFirstLoadEndsTheRefresh() {
        // On the stub, u1003 has no orders.
        SignedIn.as("u1003", "wx_union_1003", "木木");
        OrderDetailUI ui = Robolectric.buildActivity(OrderDetailUI.class).setup().get();
        Stub.until(() -> Screen.texts(ui).contains("暂无数据"));
        // If the empty reply left the pull running, the spinner would stay up; the assertion
        // message names that case.
        assertFalse("the list still refreshes", ui.orderList.isRefreshing());
    }

    /** The privacy dialog, when it is the one showing. */
    private static Dialog privacy() {
        // The latest dialog may be an earlier confirm dialog; only a showing dialog that holds
        // selfSelector counts, so the polls wait until the privacy dialog is really up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.selfSelector) != null ? dialog : null;
    }

    /** The list row of the product. */
    private static View row(OrderDetailUI ui, String title) {
        // Only children currently attached to the RecyclerView are searched, so the row must be
        // laid out on screen.
        RecyclerView list = ui.orderList.getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Fails the test, naming the title, when no laid-out row carries it.
        throw new AssertionError("no row " + title);
    }
}
