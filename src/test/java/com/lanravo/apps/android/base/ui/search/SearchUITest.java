/*
 * Drives SearchUI as the home search bar opens it, with a mobileCountBody extra, against the stub
 * server. Each test waits for a sysinit flag before opening, then types into the action bar field
 * and polls or reads the screen texts. The tests cover the hot words and history block,
 * suggestions that appear while typing and vanish on an empty query, and a search that stores its
 * history in DataModule and Memento and opens SearchResultUI with the chosen filter. They also
 * cover clearing the history, and a topic keyword that opens ArrangeBrandUI instead of a search.
 */
package com.lanravo.apps.android.base.ui.search;

import static com.lanravo.apps.android.base.ui.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.Views;
import com.lanravo.apps.android.base.ui.arrangebrand.ArrangeBrandUI;
import com.lanravo.apps.android.base.ui.searchresult.SearchResultUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The search page, opened as the home page's search bar opens it, on the stub server's products. */
@RunWith(RobolectricTestRunner.class)
public class SearchUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static SearchUI open() {
        // Waits on sysinit flag 3 so the page is opened only after sysinit has reported it.
        Stub.until(() -> SysInitModule.hasFlag(3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchUI.class)
                .putExtra("mobileCountBody", new CommonMobileCountBody().setFirstLevel(10).setSecondLevel(40).appendPath("l"));
        return Robolectric.buildActivity(SearchUI.class, intent).setup().get();
    }

    /**
     * setText runs the field's text listeners just as typing does, so suggestions and the clear
     * icon follow from it.
     */
    private static void type(SearchUI ui, String text) {
        ((EditText) ui.findViewById(R.id.actionbar_search_content)).setText(text);
    }

    private static View suggestions(SearchUI ui) {
        return ui.findViewById(R.id.ui_search_suggestList);
    }

    @Test
    public void showsHotWordsAndHistory() {
        // History is added before opening, since the page shows what it holds when it is built.
        DataModule.getInstance().addSearchHistory("保温杯");
        List<String> texts = Screen.texts(open());
        // hot words: the server's best sold short titles; then the history
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("热门搜索", "围巾", "袜子", "搜索历史", "保温杯")));
    }

    @Test
    public void typingShowsSuggestions() {
        SearchUI ui = open();
        type(ui, "盒");
        // Suggestions come from the server, so the test polls until the list turns visible.
        Stub.until(() -> suggestions(ui).getVisibility() == View.VISIBLE);
        assertTrue(Screen.texts(ui).containsAll(Arrays.asList("收纳盒", "保鲜盒", "坚果礼盒")));
    }

    @Test
    public void emptyQueryHidesSuggestions() {
        SearchUI ui = open();
        type(ui, "盒");
        Stub.until(() -> suggestions(ui).getVisibility() == View.VISIBLE);
        // Clearing the text hides the list at once, with no wait, and makes the clear icon
        // invisible rather than gone.
        type(ui, "");
        assertEquals(View.GONE, suggestions(ui).getVisibility());
        assertEquals(View.INVISIBLE, ui.findViewById(R.id.actionbar_search_clip).getVisibility());
    }

    @Test
    public void searchSavesHistoryAndOpensResults() {
        SearchUI ui = open();
        // Selects a filter option by its label before searching; the results intent then carries
        // that filter in filterParams.
        clickText(ui, "京东");
        type(ui, "保温杯");
        ui.findViewById(R.id.actionbar_search_btn).performClick();

        // The new search goes to the front of DataModule's history and is also written to Memento
        // under searchHistory.
        assertEquals("保温杯", DataModule.getInstance().getSearchHistory().get(0));
        assertTrue(Memento.getInstance().getDefaultString("searchHistory", "").contains("保温杯"));
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(SearchResultUI.class.getName(), next.getComponent().getClassName());
        assertEquals("保温杯", next.getStringExtra("searchContent"));
        HashMap<String, String> filter = (HashMap<String, String>) next.getSerializableExtra("filterParams");
        assertEquals("1", filter.get("jd_only"));
        assertTrue(ui.isFinishing());
    }

    @Test
    public void clearHistoryEmptiesIt() {
        DataModule.getInstance().addSearchHistory("保温杯");
        SearchUI ui = open();
        // Clearing empties the list on screen, the in-memory history and the stored key, which
        // then reads back as the null default.
        ui.findViewById(R.id.ui_search_history_clear).performClick();
        assertFalse(Screen.texts(ui).contains("保温杯"));
        assertTrue(DataModule.getInstance().getSearchHistory().isEmpty());
        assertNull(Memento.getInstance().getDefaultString("searchHistory", null));
    }

    @Test
    public void topicKeywordOpensTopic() {
        SearchUI ui = open();
        // A keyword equal to a sysinit topic title opens that topic instead of results, and no
        // history is saved for it.
        type(ui, "品牌特卖");
        ui.findViewById(R.id.actionbar_search_btn).performClick();

        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(ArrangeBrandUI.class.getName(), next.getComponent().getClassName());
        TopicBean topic = (TopicBean) next.getSerializableExtra("topicBean");
        assertEquals(1, topic.getIdx());
        assertEquals("品牌特卖", topic.getTitle());
        assertTrue(DataModule.getInstance().getSearchHistory().isEmpty());
    }

    private static void clickText(SearchUI ui, String text) {
        // Views.find returns the view showing the text, and the click is sent to its parent rather
        // than to the label itself.
        View view = Views.find(ui.getWindow().getDecorView(), text);
        ((View) view.getParent()).performClick();
    }
}
