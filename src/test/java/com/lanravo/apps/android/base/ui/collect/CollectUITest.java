/*
 * Checks user 100001's collect list against both the stub server and the local database. The
 * screen lists the server's collects, and the local CollectData table holds the same count, so
 * removing or clearing must change both. serverCollects reads the stub's data directly, so the
 * asserts see the server side without going through the app.
 */
package com.lanravo.apps.android.base.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.DBModule;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.AccountApi;

/** The collected products: the server's collects listed latest first, opened, removed there and here, cleared. */
@RunWith(RobolectricTestRunner.class)
public class CollectUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static JSONArray serverCollects() {
        // The stub keeps collects per user id under "collects"; this returns user 100001's array.
        return AccountApi.of(stub.server).data.getJSONObject("collects").getJSONArray("100001");
    }

    @Test
    public void listOpenRemoveAndClear() {
        SignedIn.as("100001", "oU_wx_lin", "小林");
        CollectUI ui = Robolectric.buildActivity(CollectUI.class, new Intent(RuntimeEnvironment.getApplication(), CollectUI.class)).setup().get();
        RecyclerView list = ui.findViewById(R.id.ui_collect_list);
        // Waits until both products are laid out as two rows.
        Stub.until(() -> list.getChildCount() == 2);
        List<String> texts = Screen.texts(ui);
        // The towels were collected 4 hours ago, the earphones 30 hours ago.
        String towels = "毛巾套装 正品包邮 第11款";
        // Latest first means the towels' title comes before the earphones' title.
        assertTrue(texts.toString(), texts.indexOf(towels) >= 0 && texts.indexOf(towels) < texts.indexOf("蓝牙耳机 正品包邮 第3款"));
        // The local table holds the same 2 collects.
        assertEquals(2, DBModule.getInstance().getDaoSession().getCollectDataDao().count());

        // Row 1 is the earphones, goods 10003.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(ui).getNextStartedActivity();
        assertEquals(GoodsDetailUI.class.getName(), opened.getComponent().getClassName());
        assertEquals("10003", ((ProductBean) opened.getSerializableExtra("productBean")).getGoodsId());

        // A long press asks for confirmation, and the positive button removes the product on the
        // server and in the list.
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.until(() -> list.getChildCount() == 1);
        assertEquals(1, serverCollects().size());
        // The one left is the towels: productId 10011 minus 10000 is 11, matching the title's
        // number.
        assertEquals(11, serverCollects().getJSONObject(0).getIntValue("productId") - 10000);
        assertFalse(Screen.texts(ui).contains("蓝牙耳机 正品包邮 第3款"));

        // Clear also asks first. Confirming empties the list, the server's collects and the local
        // table, and shows the empty view.
        ui.findViewById(R.id.ui_collect_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.until(() -> list.getChildCount() == 0);
        assertEquals(0, serverCollects().size());
        assertEquals(0, DBModule.getInstance().getDaoSession().getCollectDataDao().count());
        assertTrue(ui.findViewById(R.id.ui_collect_empty).isShown());

        // Clearing an empty list is a harmless mistake: no question is asked.
        ShadowDialog.reset();
        // After the reset, a null latest dialog proves this second clear opened no dialog.
        ui.findViewById(R.id.ui_collect_clear).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
