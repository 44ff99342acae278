/*
 * Opens topic 2001 the way the home feed does: OpenMethodUtils.openTopic is called from a bare
 * activity, and BrandUI is built from the intent that call started. The Goods helpers then wait
 * on, tap and choose within the list. The first test walks through paging, opening a product and
 * back-to-top; the second checks that sort and filter taps change the list the server returns. The
 * fixed qualifiers give every run the same screen size, so what is laid out can be repeated.
 */
package com.lanravo.apps.android.base.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.goods.Goods;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A topic's goods list (BrandUI), opened through the router as the home feed opens a topic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrandUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /** Opens the server's topic 2001 (25 products, pages of 20) through OpenMethodUtils.openTopic. */
    private static BrandUI openTopic() {
        // A plain activity stands in as the caller so the started intent can be captured and
        // replayed.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OpenMethodUtils.openTopic(home, Goods.topic(2001), new CommonMobileCountBody());
        Intent intent = shadowOf(home).getNextStartedActivity();
        BrandUI ui = Robolectric.buildActivity(BrandUI.class, intent).setup().get();
        // Waiting for the first product means page 1 has arrived before a test goes on.
        Goods.until(ui, texts -> texts.contains("纯棉短袖T恤"));
        return ui;
    }

    @Test
    public void topicShowsItsProductsPagesOnOpensAProductAndGoesBackToTop() {
        BrandUI ui = openTopic();
        // The topic's title must be the first text. The rest must include the bar's sort and
        // filter labels and the first product's title, prices, coupon and sales.
        assertEquals("每日精选", Screen.texts(ui).get(0));
        assertTrue(Screen.texts(ui).containsAll(List.of("推荐", "销量", "超值", "价格", "筛选", "保温杯", "24.2", "27.2", "3元券", "已售157件")));

        RecyclerView list = Goods.list(ui.goodsView);
        // Scrolling to the last item makes the list ask for page 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // 20 products, the filter bar, the footer and the margin; then page 2 brings 5 more.
        Stub.until(() -> list.getAdapter().getItemCount() == 25 + 3);
        // Scrolling to the new end brings the last products into view, so the scarf's title can be
        // shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Goods.until(ui, texts -> texts.contains("围巾"));

        // Tapping the scarf starts GoodsDetailUI with its ProductBean, goods 10025.
        Goods.tap(ui, "围巾");
        Intent detail = shadowOf(ui).getNextStartedActivity();
        assertEquals(GoodsDetailUI.class.getName(), detail.getComponent().getClassName());
        assertEquals("10025", ((ProductBean) detail.getSerializableExtra("productBean")).getGoodsId());

        // The top button scrolls back to the first product and then hides itself.
        Goods.tap(ui, "顶部");
        Goods.until(ui, texts -> texts.contains("纯棉短袖T恤"));
        assertFalse(Screen.texts(ui).contains("顶部"));
    }

    @Test
    public void sortAndFilterChangeTheListTheServerReturns() {
        BrandUI ui = openTopic();
        Goods.tap(ui, "销量");
        // The sales sort returns a list with the scarf at index 8 of the screen's texts.
        Goods.until(ui, texts -> texts.indexOf("围巾") == 8);

        Goods.choose(ui, "淘宝");
        // One platform option leaves five products after the bar, each as six texts: platform,
        // title, two prices, coupon and sales.
        Goods.until(ui, texts -> texts.subList(texts.indexOf("筛选") + 1, texts.size()).equals(List.of(
                "淘宝", "围巾", "190.1", "195.1", "5元券", "已售1008件", "淘宝", "抽纸", "131.7", "136.7", "5元券", "已售712件",
                "淘宝", "台灯", "102.5", "107.5", "5元券", "已售564件", "淘宝", "充电宝", "73.3", "78.3", "5元券", "已售416件",
                "淘宝", "双肩背包", "44.1", "49.1", "5元券", "已售268件")));

        // A price range no product is in: no goods, and the bar stays to choose again.
        Goods.choose(ui, "200以上");
        Goods.choose(ui, "重置");
        // Reset clears the filters but keeps the sales sort: the scarf is back at index 8 and the
        // socks from the full list return.
        Goods.until(ui, texts -> texts.indexOf("围巾") == 8 && texts.contains("袜子"));
    }
}
