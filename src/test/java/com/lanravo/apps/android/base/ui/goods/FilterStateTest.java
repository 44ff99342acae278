/*
 * Opens topic 2001 as BrandUITest does, but keeps the activity and its GoodsView in fields. After
 * each tap it reads GoodsView.getFilterParams to see the exact query the next page request
 * carries. firstProduct waits for the server's reply to each choice, because the bar takes no taps
 * while a page loads. filterMark reads the filter label's text colour, which marks whether a
 * filter is on.
 */
package com.lanravo.apps.android.base.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.brand.BrandUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * What each sort and filter of the goods list sends (GoodsView.getFilterParams, the query the next
 * page request carries), chosen by tapping the bar and the window of a topic's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilterStateTest {
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * Set by openTopic, which each test calls first.
     */
    private BrandUI ui;
    private GoodsView goods;

    private void openTopic() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OpenMethodUtils.openTopic(home, Goods.topic(2001), new CommonMobileCountBody());
        Intent intent = shadowOf(home).getNextStartedActivity();
        ui = Robolectric.buildActivity(BrandUI.class, intent).setup().get();
        goods = ui.findViewById(R.id.ui_brand_goodsView);
        firstProduct("纯棉短袖T恤");
    }

    /** Waits until the list the server sent for the choice starts with this product. */
    private void firstProduct(String title) {
        // The first product's title sits two texts after the filter label, so the test waits until
        // the page for the current choice has arrived.
        Goods.until(ui, texts -> texts.indexOf(title) == texts.indexOf("筛选") + 2);
    }

    private void choose(String option) {
        Goods.choose(ui, option);
    }

    /**
     * The filter label's text colour, compared with the colour read while no filter is on.
     */
    private int filterMark() {
        return ((TextView) ui.findViewById(R.id.view_filter_filterTxt)).getCurrentTextColor();
    }

    @Test
    public void sortTapsSendTheirSortAndPriceTurnsRound() {
        openTopic();
        // With no tap yet, the default sort is "0".
        assertEquals(Map.of("sort", "0"), goods.getFilterParams());
        // A second tap while the first one's page loads counts for nothing.
        Goods.tap(ui, "价格");
        Goods.tap(ui, "价格↑");
        // The first tap already sent sort 3, and the ignored second tap leaves it there.
        assertEquals(Map.of("sort", "3"), goods.getFilterParams());
        firstProduct("运动跑鞋");
        Goods.tap(ui, "价格↑");
        // Once the page has loaded, a tap on price turns it round to sort 4, and the scarf leads.
        assertEquals(Map.of("sort", "4"), goods.getFilterParams());
        firstProduct("围巾");
        Goods.tap(ui, "超值");
        // The value, sales and recommended tabs send sorts 2, 1 and 0, each checked after the
        // previous page arrived.
        assertEquals(Map.of("sort", "2"), goods.getFilterParams());
        firstProduct("运动跑鞋");
        Goods.tap(ui, "销量");
        assertEquals(Map.of("sort", "1"), goods.getFilterParams());
        firstProduct("围巾");
        Goods.tap(ui, "推荐");
        assertEquals(Map.of("sort", "0"), goods.getFilterParams());
        firstProduct("纯棉短袖T恤");
    }

    @Test
    public void windowChoicesSendTheirParamsOneAGroupAndResetKeepsTheSort() {
        openTopic();
        Goods.tap(ui, "价格");
        firstProduct("运动跑鞋");
        // The colour with sort 3 and no filter, kept as the unmarked colour.
        int plain = filterMark();

        choose("天猫");
        // Platform choices replace each other: tmall is dropped when tb_only is chosen.
        assertEquals(Map.of("sort", "3", "tmall", "true"), goods.getFilterParams());
        choose("淘宝");
        assertEquals(Map.of("sort", "3", "tb_only", "true"), goods.getFilterParams());
        choose("10-20元");
        // A range sends start and end; "200以上" sends only a start of 200; "全部" removes both.
        assertEquals(Map.of("sort", "3", "tb_only", "true", "startprice", "10", "endprice", "20"), goods.getFilterParams());
        choose("200以上");
        assertEquals(Map.of("sort", "3", "tb_only", "true", "startprice", "200"), goods.getFilterParams());
        choose("全部");
        assertEquals(Map.of("sort", "3", "tb_only", "true"), goods.getFilterParams());
        choose("有券商品");
        // The coupon option adds dpyhq=true next to the platform.
        assertEquals(Map.of("sort", "3", "tb_only", "true", "dpyhq", "true"), goods.getFilterParams());

        choose("重置");
        // Reset drops every filter but keeps sort 3, and the label loses its mark.
        assertEquals(Map.of("sort", "3"), goods.getFilterParams());
        firstProduct("运动跑鞋");
        assertEquals(plain, filterMark());
        // "All goods" sends dpyhq=false and does not mark the list as filtered.
        choose("全部商品");
        assertEquals(Map.of("sort", "3", "dpyhq", "false"), goods.getFilterParams());
        assertEquals(plain, filterMark());
        choose("有券商品");
        // With coupons only, the label takes the colour 0xFFEF0006.
        assertEquals(0xFFEF0006, filterMark());
    }
}
