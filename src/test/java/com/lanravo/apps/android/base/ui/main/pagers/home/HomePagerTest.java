/*
 * Runs MainUI's home tab on a fixed 360x640dp xhdpi screen and checks the feed, the category tabs,
 * the "more" grid and the screens the feed's entries open. openHome keeps the activity and the
 * home ViewPager in fields, then waits until list(0) finds the first page's RecyclerView holding
 * more than two rows. Every other helper reads those fields, so each test calls openHome first.
 * Since nothing draws frames by itself here, the helpers advance the main looper by hand: tab
 * steps the pager's scroll, settle runs one 20 ms step, and texts, row and holder scroll a list
 * position by position so that each row is bound before it is read.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home;

import static com.lanravo.apps.android.base.ui.Views.clickable;
import static com.lanravo.apps.android.base.ui.Views.find;
import static com.lanravo.apps.android.base.ui.main.MainScreen.click;
import static com.lanravo.apps.android.base.ui.main.MainScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.brand.CategoryPageBundle;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.ui.limitkill.LimitKillUI;
import com.lanravo.apps.android.base.ui.login.LoginUI;
import com.lanravo.apps.android.base.ui.main.MainScreen;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.LimitKillViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.BannerViewHolder;
import com.lanravo.apps.android.base.ui.brand.BrandUI;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import android.content.Intent;
import com.lanravo.apps.android.base.ui.search.SearchUI;
import com.lanravo.apps.android.base.ui.service.ServiceUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePagerTest {
    @ClassRule
    public static final Stub stub = new Stub();

    private MainUI main;
    private ViewPager tabs;

    private void openHome() {
        main = MainScreen.open().get();
        tabs = main.findViewById(R.id.pager_main_home_viewPager);
        // The wait ends only once the first page's adapter has more than two items, not merely
        // once the activity exists.
        Stub.until(() -> list(0) != null);
    }

    @Test
    public void theFeedShowsTheServersBannersTopicsAndProducts() {
        openHome();
        // The category panel waits for the "more" button.
        assertNull(withText(main.getWindow().getDecorView(), "全部分类"));
        for (String tab : new String[]{"今日精选", "女装", "数码", "箱包"}) {
            assertNotNull(tab, withText(main.findViewById(R.id.pager_main_home_indicator), tab));
        }
        List<String> feed = texts(list(0));
        for (String shown : new String[]{"最新消息", "美食", "限时秒杀", "蓝牙耳机", "品牌馆", "保温杯 正品包邮 第2款", "纯棉短袖T恤", "手机壳"}) {
            assertTrue(shown, feed.contains(shown));
        }
    }

    @Test
    public void aCategoryTabLoadsThatCategorysPage() {
        openHome();
        tab("数码");
        assertEquals(3, tabs.getCurrentItem());
        // The category's page bundle is kept per pager position in SysInitModule's brand bean, so
        // waiting on position 3 waits for that category's answer.
        Stub.until(() -> SysInitModule.getInstance().getBrandBean().getCategoryPageBundle(3) != null);
        CategoryPageBundle page = SysInitModule.getInstance().getBrandBean().getCategoryPageBundle(3);
        assertEquals("相关分类", page.getSubCategory().getTitle());
        // The page that asked waits for the hidden gs_13 callback; the page built again shows it.
        tab("女装");
        tab("数码");
        Stub.until(() -> list(3) != null && texts(list(3)).contains("蓝牙耳机"));
        List<String> shown = texts(list(3));
        assertTrue(shown.contains("居家"));
        // contains matches whole texts, so a longer title that merely includes the word would not
        // count.
        assertTrue(!shown.contains("保温杯"));
    }

    @Test
    public void theMoreGridPicksATab() {
        openHome();
        click(main.findViewById(R.id.pager_main_home_more));
        GridView grid = main.findViewById(R.id.view_home_more_grid);
        // Seven category entries in the grid.
        assertEquals(7, grid.getAdapter().getCount());
        // Closed without a pick: the feed stays.
        click(main.findViewById(R.id.view_home_more_close));
        assertNull(withText(main.getWindow().getDecorView(), "全部分类"));
        assertEquals(0, tabs.getCurrentItem());
        click(main.findViewById(R.id.pager_main_home_more));
        // One frame lets the reopened panel lay out before the grid is searched for its entry.
        settle();
        click(clickable(withText(grid, "美妆")));
        // Picking that category moves the pager to item 4 and closes the panel.
        assertEquals(4, tabs.getCurrentItem());
        assertNull(withText(main.getWindow().getDecorView(), "全部分类"));
    }

    @Test
    public void theFeedsEntriesOpenTheirScreens() {
        openHome();
        click(main.findViewById(R.id.view_topBar_searchBar));
        assertEquals(SearchUI.class, MainScreen.started(main));
        // The service button wants a logged-in user.
        click(main.findViewById(R.id.view_topBar_service));
        assertEquals(LoginUI.class, MainScreen.started(main));
        // Logging in while the screen is already open; the same button then leads to ServiceUI
        // instead of LoginUI.
        MainScreen.login(stub.server, "u1001");
        click(main.findViewById(R.id.view_topBar_service));
        assertEquals(ServiceUI.class, MainScreen.started(main));

        // holder scrolls the feed until the limit-kill row is bound, and only then is its header
        // found.
        click(clickable(holder(LimitKillViewHolder.class).itemView.findViewById(R.id.view_home_limit_kill_head)));
        assertEquals(LimitKillUI.class, MainScreen.started(main));
        ViewPager banner = find(holder(BannerViewHolder.class).itemView, ViewPager.class);
        // ViewPager keeps neighbouring pages attached, so shownPage picks the one whose left edge
        // matches the scroll.
        click(clickable(shownPage(banner)));
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandUI.class.getName(), topic.getComponent().getClassName());
        assertEquals("全场好货", ((TopicBean) topic.getSerializableExtra("topicBean")).getTitle());
        click(clickable(withText(row("纯棉短袖T恤"), "纯棉短袖T恤")));
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailUI.class.getName(), product.getComponent().getClassName());
        assertEquals("10001", ((ProductBean) product.getSerializableExtra("productBean")).getGoodsId());
    }

    /**
     * Taps a tab of the home page's indicator and lets the pager scroll there: nothing draws
     * frames here, so the test runs the pager's scroll frame by frame.
     */
    private void tab(String title) {
        click(withText(main.findViewById(R.id.pager_main_home_indicator), title));
        // Sixty 16 ms steps run the main looper for about 960 ms, and each step calls
        // computeScroll so the pager's scroller moves on; without the loop the pager would stay
        // mid-scroll and the target page might never be laid out.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            tabs.computeScroll();
        }
    }

    /** The goods list of the home tab at this position, when it is built and shows rows. */
    private RecyclerView list(int position) {
        // ViewPager lays its pages side by side, so page n starts at n times the pager's width: at
        // 360dp xhdpi the width is 720px, and page 3 starts at 2160.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View page = tabs.getChildAt(i);
            if (page.getLeft() == position * tabs.getWidth()) {
                RecyclerView list = find(page, RecyclerView.class);
                // More than two items counts as showing rows; anything less returns null, so a
                // Stub.until waiting on it keeps waiting.
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 2 ? list : null;
            }
        }
        // Also null when the page at that position is not attached to the pager at all.
        return null;
    }

    /** The texts of every row of the list, scrolling through it, and back to its top. */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // RecyclerView binds only rows near the screen, so each position is scrolled to and given
        // a frame before its holder is read.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            // A position with no holder after the frame is passed over without adding text.
            if (holder != null) {
                collect(holder.itemView, texts);
            }
        }
        // Back at the top, so later lookups start from the same scroll state.
        list.scrollToPosition(0);
        settle();
        return texts;
    }

    /** The feed's row that shows this text, scrolled to. */
    private View row(String text) {
        RecyclerView list = list(0);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            if (holder != null && withText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        // Fails with the searched text when no row contains it.
        throw new AssertionError(text);
    }

    /** The page a pager shows now. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The shown row of this holder class in the feed, scrolled to. */
    private RecyclerView.ViewHolder holder(Class<?> type) {
        RecyclerView list = list(0);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            // isInstance is false for a null holder, so positions that were not bound are passed
            // over.
            if (type.isInstance(holder)) {
                return holder;
            }
        }
        throw new AssertionError(type);
    }

    private static void collect(View view, List<String> texts) {
        // Empty texts are skipped; otherwise the walk goes depth first in child order, so texts
        // come out in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lets the main thread draw a frame (layout passes wait for one). */
    private static void settle() {
        // 20 ms is longer than one 16 ms frame, so at least one frame's work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
