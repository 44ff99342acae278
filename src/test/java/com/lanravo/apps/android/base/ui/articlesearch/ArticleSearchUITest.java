/*
 * Tests ArticleSearchUI started with no extras. A keyword typed into the input, followed by the
 * search button, queries the stub server, and the matching articles fill the result list. The
 * first test checks that spaces around the keyword still match, that a non-matching article is
 * absent, and that tapping a summary starts ArticleUI with that article's id. The second checks
 * that an empty keyword only shows a toast and leaves the list without an adapter, and that a
 * keyword with no match shows the empty text.
 */
package com.lanravo.apps.android.base.ui.articlesearch;

import static com.lanravo.apps.android.base.ui.CommunityTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.ui.article.ArticleUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Article search as MainUI opens it (no extras), on the stub server's /articleSearch. */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static ArticleSearchUI open() {
        return Robolectric.buildActivity(ArticleSearchUI.class, new Intent(RuntimeEnvironment.getApplication(), ArticleSearchUI.class)).setup().get();
    }

    @Test
    public void aKeywordListsTheMatchingArticlesAndATapOpensOne() {
        ArticleSearchUI ui = open();
        RecyclerView list = ui.findViewById(R.id.resultList);
        ((EditText) ui.findViewById(R.id.keywordInput)).setText(" 防晒 ");
        ui.findViewById(R.id.searchBtn).performClick();

        // The absent article is checked only after results have arrived, so its absence is not
        // just an empty list.
        Stub.until(() -> row(list, "试了五款，这款最清爽，不搓泥，价格也合适。") != null);
        assertNull(row(list, "面料柔软透气，洗了几次也不变形，三种颜色都买了。"));

        // The click goes to the summary container inside the row, the view that starts the article
        // screen.
        row(list, "试了五款，这款最清爽，不搓泥，价格也合适。").findViewById(R.id.summaryContainer).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(ArticleUI.class.getName(), next.getComponent().getClassName());
        assertEquals("a1005", next.getStringExtra("articleId"));
    }

    @Test
    public void anEmptyKeywordIsNotSearchedAndNoMatchShowsTheEmptyText() {
        ArticleSearchUI ui = open();
        ui.findViewById(R.id.searchBtn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // No adapter at all shows the empty keyword left the list untouched.
        assertNull(((RecyclerView) ui.findViewById(R.id.resultList)).getAdapter());

        ((EditText) ui.findViewById(R.id.keywordInput)).setText("没有这个词");
        ui.findViewById(R.id.searchBtn).performClick();
        Stub.until(() -> ui.findViewById(R.id.emptyTxt).getVisibility() == View.VISIBLE);
    }
}
