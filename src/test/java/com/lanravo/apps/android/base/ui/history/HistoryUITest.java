/*
 * Fills the history table directly through the greenDAO dao with two products, then opens
 * HistoryUI and works through its list. The newer row must show first; a click opens the product
 * page with that bean, and a long-click confirmed with the positive button removes one row from
 * both list and table. Clear, once confirmed, empties both and shows the empty view. After
 * ShadowDialog.reset, clear on the empty list must open no dialog.
 */
package com.lanravo.apps.android.base.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.db.HistoryData;
import com.lanravo.apps.android.base.environment.module.DBModule;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.greendao.HistoryDataDao;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The viewed products: listed latest first, opened, removed; "clear" on an empty list asks nothing. */
@RunWith(RobolectricTestRunner.class)
public class HistoryUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /** A products.json product as the product page keeps it. */
    static ProductBean product(String id) {
        // Looks the product up in the server's own products array by its id.
        for (Object o : stub.server.products) {
            JSONObject p = (JSONObject) o;
            if (id.equals(p.getString("id"))) {
                // Builds a listing-style row with only goods id, item id, platform, title and
                // price, then fills the bean from it as the product page does.
                JSONObject json = new JSONObject();
                json.put("GoodsID", id);
                json.put("itemId", id);
                json.put("platform", p.getString("platform"));
                json.put("Title", p.getString("title"));
                json.put("Price", p.getDoubleValue("price"));
                ProductBean product = new ProductBean();
                product.fromJson(json);
                return product;
            }
        }
        // An unknown id fails with the id as message.
        throw new AssertionError(id);
    }

    @Test
    public void listOpenRemoveAndClear() {
        HistoryDataDao dao = DBModule.getInstance().getDaoSession().getHistoryDataDao();
        ProductBean older = product("10001");
        ProductBean newer = product("10002");
        // The second argument orders the rows: 2000 must list above 1000.
        dao.insert(new HistoryData(older.getProductId(), 1000L, older));
        dao.insert(new HistoryData(newer.getProductId(), 2000L, newer));

        HistoryUI ui = Robolectric.buildActivity(HistoryUI.class, new Intent(RuntimeEnvironment.getApplication(), HistoryUI.class)).setup().get();
        RecyclerView list = ui.findViewById(R.id.ui_history_list);
        // The list fills asynchronously, so the test polls for both rows.
        Stub.until(() -> list.getChildCount() == 2);
        List<String> texts = Screen.texts(ui);
        // The newer title must appear, and before the older one; the full text list is the failure
        // message.
        assertTrue(texts.toString(), texts.indexOf(newer.getTitle()) >= 0 && texts.indexOf(newer.getTitle()) < texts.indexOf(older.getTitle()));

        // Row 0 is the newer product, so its click opens the page with that bean.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(ui).getNextStartedActivity();
        assertEquals(GoodsDetailUI.class.getName(), opened.getComponent().getClassName());
        assertEquals(newer.getGoodsId(), ((ProductBean) opened.getSerializableExtra("productBean")).getGoodsId());

        // Row 1 is the older product; a long-click asks for confirmation, and the positive button
        // removes it.
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.until(() -> list.getChildCount() == 1);
        // The row is gone from the table too, counted by product id.
        assertEquals(0, dao.queryBuilder().where(HistoryDataDao.Properties.ProductId.eq(older.getProductId())).count());
        assertFalse(Screen.texts(ui).contains(older.getTitle()));

        // Clear also asks first; once confirmed it empties both the list and the table.
        ui.findViewById(R.id.ui_history_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.until(() -> list.getChildCount() == 0);
        assertEquals(0, dao.count());
        assertTrue(ui.findViewById(R.id.ui_history_empty).isShown());

        // Clearing an empty list is a harmless mistake: no question is asked.
        ShadowDialog.reset();
        ui.findViewById(R.id.ui_history_clear).performClick();
        // reset dropped the earlier dialogs, so null here means this click opened none.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
