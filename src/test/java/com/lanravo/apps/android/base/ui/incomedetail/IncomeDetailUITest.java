package com.lanravo.apps.android.base.ui.incomedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The income detail screen (no caller in the tree passes extras), for u1001, on a tall screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class IncomeDetailUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void listsTheIncomeByPage() {
        SignedIn.u1001();
        IncomeDetailUI ui = Robolectric.buildActivity(IncomeDetailUI.class).setup().get();
        Stub.until(() -> Screen.texts(ui).contains("签到奖励(元)"));
        assertFalse(Screen.texts(ui).contains("京东购物成功(元)"));

        // Pulling up appends page 1, the oldest entries.
        ui.detailList.setRefreshing();
        Stub.until(() -> Screen.texts(ui).contains("京东购物成功(元)"));
        assertFalse(ui.detailList.isRefreshing());

        // Page 2 is empty: nothing is added and the pull ends.
        int rows = ui.adapter.getItemCount();
        ui.detailList.setRefreshing();
        Stub.until(() -> !ui.detailList.isRefreshing());
        assertEquals(rows, ui.adapter.getItemCount());
    }
}
