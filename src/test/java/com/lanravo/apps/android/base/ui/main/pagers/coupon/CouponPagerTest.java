/*
 * Opens MainUI on its coupon tab against the stub server and checks the hot-word row, the hint
 * painted by the AutoFlowText, and where each tap leads. A plain hot word starts SearchResultUI
 * and is added to the search history, the first (topic) word starts BrandUI with its TopicBean,
 * and the search box starts SearchUI. The second test seeds the history in Memento before the
 * screen opens, then reads it back as JSON to see where the new word lands.
 */
package com.lanravo.apps.android.base.ui.main.pagers.coupon;

import static com.lanravo.apps.android.base.ui.main.MainScreen.click;
import static com.lanravo.apps.android.base.ui.main.MainScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.ui.brand.BrandUI;
import com.lanravo.apps.android.base.ui.main.MainScreen;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.search.SearchUI;
import com.lanravo.apps.android.base.ui.searchresult.SearchResultUI;
import com.lanravo.apps.android.base.widgets.AutoFlowText;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import com.lanravo.apps.android.Stub;

@RunWith(RobolectricTestRunner.class)
public class CouponPagerTest {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void theServersHotWordsAndHintsShowAndOpenTheirSearch() {
        MainUI main = MainScreen.open().get();
        click(main.findViewById(R.id.ui_main_radio_coupon));
        ViewGroup hotWords = main.findViewById(R.id.pager_coupon_hotWordLayout);
        // The day's best sellers (the home page's top topic) lead the server's hot words.
        assertEquals("今日热卖", ((TextView) hotWords.getChildAt(0)).getText().toString());
        assertEquals("围巾", ((TextView) hotWords.getChildAt(1)).getText().toString());
        // Nine children in all, the topic word at index 0 included, so the server's words fill the
        // other eight.
        assertEquals(9, hotWords.getChildCount());
        // drawn reads what the flowing text actually paints, not a stored field.
        assertEquals("纯棉T恤", drawn((AutoFlowText) main.findViewById(R.id.pager_coupon_autoFlowText)));

        click(withText(hotWords, "围巾"));
        // getNextStartedActivity takes started intents in order, so each tap's intent is read
        // right after that tap.
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultUI.class.getName(), results.getComponent().getClassName());
        assertEquals("围巾", results.getStringExtra("searchContent"));
        assertTrue(DataModule.getInstance().getSearchHistory().contains("围巾"));

        // Index 0 is the topic word, whose intent carries a TopicBean instead of search text.
        click(hotWords.getChildAt(0));
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandUI.class.getName(), topic.getComponent().getClassName());
        assertEquals("居家排行榜", ((TopicBean) topic.getSerializableExtra("topicBean")).getTitle());

        click(main.findViewById(R.id.pager_coupon_searchContainer));
        assertEquals(SearchUI.class, MainScreen.started(main));
    }

    @Test
    public void aHotWordSearchKeepsTheStoredHistory() {
        // Stored before the screen opens, as a JSON array of two words.
        Memento.getInstance().putDefaultValue("searchHistory", "[\"保温杯\",\"收纳盒\"]");
        MainUI main = MainScreen.open().get();
        click(main.findViewById(R.id.ui_main_radio_coupon));
        click(withText(main.findViewById(R.id.pager_coupon_hotWordLayout), "围巾"));

        String stored = Memento.getInstance().getDefaultString("searchHistory", null);
        // The new word goes in front and the stored ones keep their order: two old words plus one
        // new give three.
        assertEquals(Arrays.asList("围巾", "保温杯", "收纳盒"), JSON.parseArray(stored, String.class));
    }

    /** The hint the flowing text draws now. */
    private static Object drawn(AutoFlowText flow) {
        // A one-element array lets the lambda hand back its result, because a lambda can only
        // capture effectively final locals.
        Object[] item = new Object[1];
        // The hook is handed each item as it is drawn and keeps it in item[0].
        flow.setDrawHooker((canvas, shown, position, x, y, size) -> {
            item[0] = shown;
            return false;
        });
        // The bitmap takes the view's size; Bitmap.createBitmap throws IllegalArgumentException on
        // a zero width or height, so the view must already be laid out.
        flow.draw(new Canvas(Bitmap.createBitmap(flow.getWidth(), flow.getHeight(), Bitmap.Config.ARGB_8888)));
        // Null if the hook was never called during the draw.
        return item[0];
    }
}
