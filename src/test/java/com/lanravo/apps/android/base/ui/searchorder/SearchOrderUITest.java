package com.lanravo.apps.android.base.ui.searchorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The order search, opened from the order screen's guide as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private OrderDetailUI orders;
    private ShadowActivity.IntentForResult searchIntent;

    private SearchOrderUI openSearch() {
        SignedIn.u1001();
        orders = Robolectric.buildActivity(OrderDetailUI.class).setup().get();
        orders.findViewById(R.id.ui_order_detail_searchOrderGuide).performClick();
        searchIntent = shadowOf(orders).getNextStartedActivityForResult();
        shadowOf(orders).getNextStartedActivity();
        return Robolectric.buildActivity(SearchOrderUI.class, searchIntent.intent).setup().get();
    }

    private static void search(SearchOrderUI ui, String number) {
        ui.inputOrderNum.setText(number);
        ui.commit.performClick();
    }

    @Test
    public void findsKnownNumbersAndRefusesOthers() {
        SearchOrderUI ui = openSearch();

        // An empty field: the search is not sent, the waiting sign goes at once.
        search(ui, "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(ui).getNextStartedActivity());

        // A number nobody has: the alert.
        search(ui, "9999999999999");
        Stub.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("未查询到订单", ((TextView) alert.findViewById(R.id.titleTxt)).getText().toString());
        alert.findViewById(R.id.dialog_alert_confirmBtn).performClick();

        // One of the user's JD orders: the result list.
        search(ui, "2612170001002");
        Stub.until(() -> shadowOf(ui).peekNextStartedActivity() != null);
        Intent result = shadowOf(ui).getNextStartedActivity();
        assertEquals(2, result.getIntExtra("sourceType", -1));
        SearchOrderResultUI resultUI = Robolectric.buildActivity(SearchOrderResultUI.class, result).setup().get();
        assertTrue(Screen.texts(resultUI).contains("无线蓝牙耳机 降噪长续航"));

        // The empty field was never sent (the server would have answered it with an alert).
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.titleTxt);
            assertTrue(title == null || !"查询失败".equals(title.getText().toString()));
        }
    }

    /** An unclaimed Taobao order: received from the result, back through the search to the main screen. */
    @Test
    public void taobaoResultIsReceived() {
        SearchOrderUI ui = openSearch();
        search(ui, "2612150009001");
        Stub.until(() -> shadowOf(ui).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult result = shadowOf(ui).getNextStartedActivityForResult();
        SearchOrderResultUI resultUI = Robolectric.buildActivity(SearchOrderResultUI.class, result.intent).setup().get();
        assertTrue(Screen.texts(resultUI).contains("手机壳 防摔透明"));

        resultUI.receiveBtn.performClick();
        shadowOf(ui).receiveResult(result.intent, shadowOf(resultUI).getResultCode(), null);
        assertTrue(ui.isFinishing());
        shadowOf(orders).receiveResult(searchIntent.intent, shadowOf(ui).getResultCode(), null);
        assertEquals(MainUI.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }
}
