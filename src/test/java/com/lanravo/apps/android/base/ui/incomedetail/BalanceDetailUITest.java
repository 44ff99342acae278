package com.lanravo.apps.android.base.ui.incomedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dialog.HelpDialog;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The balance detail screen as IncomeStatisticUI and MainUI open it (no extras), for u1001, on a
 * tall screen so that a page's rows are all laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class BalanceDetailUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void listsTheLedgerByTabAndPage() {
        SignedIn.u1001();
        BalanceDetailUI ui = Robolectric.buildActivity(BalanceDetailUI.class).setup().get();
        Stub.until(() -> Screen.texts(ui).contains("签到奖励"));
        assertTrue(Screen.texts(ui).contains("+0.2"));
        assertTrue(Screen.texts(ui).contains("提示：因您退货/维权订单扣款，您实际的余额为：¥86.4"));

        // Pulling up asks for page 1: the oldest entries (16 in all, 10 a page) come after.
        int firstPage = ui.adapter.getItemCount();
        ui.detailList.setRefreshing();
        Stub.until(() -> ui.adapter.getItemCount() > firstPage);
        Stub.until(() -> Screen.texts(ui).contains("京东购物成功"));

        // The order tab lists only the order entries, from page 0 again.
        ui.typeOrder.performClick();
        Stub.until(() -> Screen.texts(ui).contains("小伙伴购物") && !Screen.texts(ui).contains("签到奖励"));
    }

    @Test
    public void rowsOpenTheSettlementAndTheHelp() {
        SignedIn.u1001();
        BalanceDetailUI ui = Robolectric.buildActivity(BalanceDetailUI.class).setup().get();
        Stub.until(() -> Screen.texts(ui).contains("小伙伴退单"));

        // A plain entry has no settlement: tapping it opens nothing.
        row(ui, "签到奖励").performClick();
        assertNull(shadowOf(ui).getNextStartedActivity());

        // A deduction's help icon explains it.
        row(ui, "小伙伴退单").findViewById(R.id.view_income_detail_item_helpBtn).performClick();
        HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
        assertEquals("扣款说明", ((TextView) help.findViewById(R.id.dialog_help_title)).getText().toString());
        help.dismiss();

        // A settlement opens its orders.
        row(ui, "领取结算-详情>").performClick();
        Intent intent = shadowOf(ui).getNextStartedActivity();
        assertEquals(OrderDetailUI.class.getName(), intent.getComponent().getClassName());
        HashMap<?, ?> dataParams = (HashMap<?, ?>) intent.getSerializableExtra("dataParams");
        assertEquals("st1711", ((HashMap<?, ?>) dataParams.get("requestParams")).get("settlementId"));
    }

    /** The list row showing the text. */
    static View row(BalanceDetailUI ui, String text) {
        RecyclerView list = ui.detailList.getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.view_income_detail_item_name);
            if (name != null && text.equals(name.getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
