/*
 * Drives SearchResultUI through Robolectric against the stub server's product data. Each test
 * opens the screen with an intent carrying a keyword, or a shop for the flagship case, and waits
 * until the GoodsView has left its loading state. It then reads the visible texts or taps views
 * found by their text. The find and click helpers walk the window's view tree depth first and skip
 * hidden views, so only what the user could see is matched. The Stub class rule runs one server
 * for the whole class, so a test that edits its data puts the old value back before it ends.
 */
package com.lanravo.apps.android.base.ui.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.goods.FilterState;
import com.lanravo.apps.android.base.ui.goods.Goods;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.ui.search.SearchUI;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.ShopBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The search results, opened as SearchUI opens them, on the stub server's products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchResultUITest {
    /**
     * Static and a class rule, so the same server and its data serve every test here, and a change
     * made by one test stays visible to the others unless it is undone.
     */
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * Waits for the init flag before building the activity, then until the goods view shows
     * content and the loading text is gone. Reading texts any earlier would see a half-filled
     * list.
     */
    private static SearchResultUI open(Intent intent) {
        Stub.until(() -> SysInitModule.hasFlag(3));
        SearchResultUI ui = Robolectric.buildActivity(SearchResultUI.class, intent).setup().get();
        Stub.until(() -> goods(ui).isContentState() && !Screen.texts(ui).contains("加载中..."));
        return ui;
    }

    /**
     * Builds the intent as SearchUI does: the keyword under searchContent plus a fresh
     * CommonMobileCountBody under mobileCountBody.
     */
    private static SearchResultUI open(String keyword) {
        return open(new Intent(RuntimeEnvironment.getApplication(), SearchResultUI.class)
                .putExtra("searchContent", keyword)
                .putExtra("mobileCountBody", new CommonMobileCountBody()));
    }

    private static GoodsView goods(SearchResultUI ui) {
        return ui.findViewById(R.id.ui_search_result_goodsView);
    }

    @Test
    public void showsFoundProductsWithTabsAndWords() {
        SearchResultUI ui = open("居家");
        List<String> texts = Screen.texts(ui);
        // tabs, then the association words row (the other short titles found), then the products
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全部", "聚划算", "京东", "淘宝/天猫", "拼多多")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("保温杯", "雨伞", "毛巾套装", "24.2", "已售157件")));
        // A product that belongs to another keyword must be absent from these results.
        assertFalse(texts.contains("蓝牙耳机"));

        // a word opens the results for it
        click(ui, "雨伞");
        // Tapping a word starts a new SearchResultUI carrying the word as its searchContent; it
        // does not filter this one.
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(SearchResultUI.class.getName(), next.getComponent().getClassName());
        assertEquals("雨伞", next.getStringExtra("searchContent"));
    }

    @Test
    public void typeTabAsksTheServerForThatPlatform() {
        SearchResultUI ui = open("居家");
        click(ui, "京东");
        // The platform tab fetches a new list. The wait ends when a product only that platform
        // returns is shown, and the first list's price must be gone by then.
        Stub.until(() -> Screen.texts(ui).contains("牙膏"));
        List<String> texts = Screen.texts(ui);
        assertFalse(texts.toString(), texts.contains("24.2"));
        assertEquals(View.VISIBLE, ui.findViewById(R.id.actionbar_search_icon).getVisibility());
    }

    @Test
    public void filterWindowNarrowsTheResultsWhileSortStaysOff() {
        SearchResultUI ui = open("居家");
        // The results keep the server's order: a sort tap changes nothing.
        Goods.tap(ui, "销量");
        // The tap on the sales sort leaves the sort type at SORT_RECOMMEND.
        assertEquals(FilterState.SORT_RECOMMEND, goods(ui).getFilterState().getSortType());

        // Choosing a platform in the filter window replaces the list, so the wait needs a product
        // of that platform present and one of the first results gone.
        Goods.choose(ui, "淘宝");
        Goods.until(ui, texts -> texts.contains("台灯") && !texts.contains("保温杯"));
        assertTrue(Screen.texts(ui).contains("抽纸"));
        // The choice is held among the filter parameters as tb_only with the string value true.
        assertEquals("true", goods(ui).getFilterState().getFilterParams().get("tb_only"));
        assertEquals(View.VISIBLE, ui.findViewById(R.id.actionbar_search_icon).getVisibility());
    }

    @Test
    public void flagshipOpensTheShopsResults() {
        SearchResultUI ui = open("棉语");
        assertTrue(Screen.texts(ui).containsAll(Arrays.asList("棉语旗舰店", "进店", "纯棉短袖T恤")));
        // A keyword matching a flagship shop shows the shop's card with its enter button and hides
        // headerLayout.
        assertEquals(View.GONE, ui.findViewById(R.id.headerLayout).getVisibility());
        click(ui, "进店");

        Intent next = shadowOf(ui).getNextStartedActivity();
        // The shop card hands the whole ShopBean to the next screen as a serializable extra.
        ShopBean shop = (ShopBean) next.getSerializableExtra("shop");
        assertEquals("棉语旗舰店", shop.getShopName());
        // Reopening with the intent the card produced exercises the shop path through open rather
        // than the keyword one.
        SearchResultUI shopUi = open(next);
        // In the shop's results the list's first row is the shop header, found by its picture
        // view, and the enter button is no longer shown.
        View first = list(shopUi).getChildAt(0);
        assertNotNull(first.findViewById(R.id.view_flagship_shopPic));
        assertTrue(Screen.texts(shopUi).contains("纯棉短袖T恤"));
        assertFalse(Screen.texts(shopUi).contains("进店"));
    }

    @Test
    public void scrollingLoadsTheNextPage() {
        // every title holds "包邮": 25 products, 20 a page
        SearchResultUI ui = open("包邮");
        RecyclerView list = list(ui);
        assertFalse(Screen.texts(ui).contains("围巾"));
        // the 25th, on page 2
        Stub.until(() -> {
            // With 25 products at 20 a page, page one ends at index 19, and scrolling to it loads
            // page two with the last 5, including the 25th. The scroll repeats each round because
            // the item count grows once the page arrives.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screen.texts(ui).contains("围巾");
        });
    }

    @Test
    public void aPageThatFailedTwiceShowsItsGoodsOnTheFootersRetry() {
        SearchResultUI ui = open("包邮");
        RecyclerView list = list(ui);
        // the 25th product, on page 2, made unreadable: page 2 answers with a server error
        JSONObject scarf = stub.server.products.getJSONObject(24);
        // put returns the previous value, which is kept so the product can be restored for the
        // other tests sharing this server.
        Object sold = scarf.put("sold", "many");
        Stub.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screen.texts(ui).contains("加载失败，点击重试");
        });
        // Restored before the retry, so the next request for page 2 succeeds.
        scarf.put("sold", sold);
        // The footer's retry text is tapped, and the loop then keeps scrolling to the end until
        // the 25th product is shown.
        Goods.tap(ui, "加载失败，点击重试");
        Goods.until(ui, texts -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts.contains("围巾");
        });
    }

    @Test
    public void productOpensTheProductPage() {
        SearchResultUI ui = open("保温杯");
        click(ui, "已售157件");
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(GoodsDetailUI.class.getName(), next.getComponent().getClassName());
        // The tapped product travels whole as productBean, and its goods id shows which row was
        // hit.
        assertEquals("10002", ((ProductBean) next.getSerializableExtra("productBean")).getGoodsId());
    }

    @Test
    public void queryBarReturnsToSearch() {
        SearchResultUI ui = open("保温杯");
        // Tapping the query bar starts SearchUI and finishes this screen.
        ui.findViewById(R.id.actionbar_search_container).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(SearchUI.class.getName(), next.getComponent().getClassName());
        assertTrue(ui.isFinishing());
        SearchUI search = Robolectric.buildActivity(SearchUI.class, next).setup().get();
        // SearchUI fills its input with the keyword of the results it came from.
        assertEquals("保温杯", ((EditText) search.findViewById(R.id.actionbar_search_content)).getText().toString());
    }

    private static RecyclerView list(SearchResultUI ui) {
        // Passing null makes find return the first shown RecyclerView inside the goods view.
        return (RecyclerView) find(goods(ui), null);
    }

    /** Clicks the clickable view that shows text (the text itself or the row around it). */
    private static void click(SearchResultUI ui, String text) {
        // The text must be on screen. The loop then climbs from the matching TextView to the
        // nearest clickable ancestor, such as the product row around a sold-count label.
        View view = find(ui.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown view with text, or the first RecyclerView for null. */
    private static View find(View view, String text) {
        // A hidden view prunes its whole subtree, so texts in invisible tabs or gone headers never
        // match.
        if (!view.isShown()) {
            return null;
        }
        // With null the target is any RecyclerView; otherwise it is a TextView whose whole text
        // equals text exactly, not one that merely contains it.
        if (text == null ? view instanceof RecyclerView
                : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order and depth first, so the first match in layout order
            // wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
