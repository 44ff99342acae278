/*
 * Writes rows through greenDAO sessions, closes the helper, and reads the rows back through a new
 * helper on the same file. Each test keeps its helper in a one-element array so it can close
 * whichever helper its latest open created. Collect rows bring back their product's fields, and
 * history rows replace each other by product key. Popup rules load by their id and message records
 * by their text.
 */
package com.lanravo.apps.android.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.db.CollectData;
import com.lanravo.apps.android.base.db.HistoryData;
import com.lanravo.apps.android.base.db.MessageRecord;
import com.lanravo.apps.android.base.db.PopupRule;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The database the app opens (greenDAO's encrypted path over the SQLCipher stand-in) keeps its
 * rows across a restart: each open below is a new helper, session and DAOs on the same file.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoMasterTest {

    private static DaoSession open(Context context, DaoMaster.DevOpenHelper[] holder) {
        // Using the same file name each time makes the reopen read what the first session wrote.
        holder[0] = new DaoMaster.DevOpenHelper(context, "db_test");
        // The encrypted path needs the same password on every open of the file.
        Database db = holder[0].getEncryptedWritableDb("password");
        return new DaoMaster(db).newSession();
    }

    private static ProductBean product(String id, String title, double price) {
        // The keys are those the product parser reads; Quan_price becomes the coupon amount, and
        // this platform value makes isTaobao true after the reopen.
        JSONObject json = new JSONObject();
        json.put("GoodsID", id);
        json.put("itemId", id);
        json.put("platform", "tmall");
        json.put("Title", title);
        json.put("Price", price);
        json.put("Quan_price", 5);
        ProductBean product = new ProductBean();
        product.fromJson(json);
        return product;
    }

    @Test
    public void collectAndHistoryRowsSurviveARestart() {
        Context context = RuntimeEnvironment.getApplication();
        DaoMaster.DevOpenHelper[] helper = new DaoMaster.DevOpenHelper[1];

        DaoSession session = open(context, helper);
        ProductBean shirt = product("10001", "纯棉短袖T恤", 16.9);
        // The product id comes out as a prefixed key, 1_10001, which the query and loads below
        // use.
        session.getCollectDataDao().insert(new CollectData(shirt.getProductId(), 1000L, "tid-1", shirt));
        session.getHistoryDataDao().insertOrReplace(new HistoryData(shirt.getProductId(), 2000L, shirt));
        // This row has the same key as the one before, so insertOrReplace overwrites it instead of
        // adding a second row.
        session.getHistoryDataDao().insertOrReplace(new HistoryData(shirt.getProductId(), 3000L, shirt));
        // Closing ends this session's connection, so the next open must read from the file.
        helper[0].close();

        DaoSession again = open(context, helper);
        List<CollectData> collects = again.getCollectDataDao().queryBuilder()
                .where(CollectDataDao.Properties.ProductId.eq("1_10001")).list();
        assertEquals(1, collects.size());
        CollectData collect = collects.get(0);
        assertEquals(Long.valueOf(1000L), collect.getCollectTime());
        assertEquals("tid-1", collect.getNote());
        assertEquals("纯棉短袖T恤", collect.getProduct().getTitle());
        assertEquals(16.9, collect.getProduct().getPrice(), 0.001);
        assertEquals(5, collect.getProduct().getCouponAmount());
        assertTrue(collect.getProduct().isTaobao());

        // One history row per product: the later view replaced the earlier one.
        assertEquals(1, again.getHistoryDataDao().count());
        assertEquals(Long.valueOf(3000L), again.getHistoryDataDao().load("1_10001").getViewTime());
        // A different prefix makes a different key, so no row is found.
        assertNull(again.getHistoryDataDao().load("2_10001"));
        helper[0].close();
    }

    @Test
    public void popupRulesAndMessageRecordsAreKeptByTheirKeys() {
        Context context = RuntimeEnvironment.getApplication();
        DaoMaster.DevOpenHelper[] helper = new DaoMaster.DevOpenHelper[1];

        DaoSession session = open(context, helper);
        PopupRule rule = new PopupRule();
        // The rule's id is its key, loaded back below as 42L.
        rule.setPopupId(42);
        rule.setShowType(2);
        rule.setLastShowTime(123456L);
        session.getPopupRuleDao().insertOrReplace(rule);
        // Message records are keyed by their text, which the loads below use.
        session.getMessageRecordDao().insertOrReplace(new MessageRecord("第一条消息", true));
        session.getMessageRecordDao().insertOrReplace(new MessageRecord("第二条消息", false));
        helper[0].close();

        DaoSession again = open(context, helper);
        PopupRule stored = again.getPopupRuleDao().load(42L);
        assertNotNull(stored);
        assertEquals(2, stored.getShowType());
        assertEquals(123456L, stored.getLastShowTime());
        // The shown flag was never set, so it reads back false.
        assertFalse(stored.isShowed());
        assertTrue(again.getMessageRecordDao().load("第一条消息").isRead());
        assertFalse(again.getMessageRecordDao().load("第二条消息").isRead());
        // An unknown key loads null rather than failing.
        assertNull(again.getPopupRuleDao().load(7L));
        helper[0].close();
    }
}
