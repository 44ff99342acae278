/*
 * Tests ArticleUI opened with an articleId extra and an optional openComment flag, against the
 * stub server's article data. open builds the screen and waits until the comment list exists and
 * holds more than two items. comment scrolls one position at a time until a row with the given
 * text is laid out. Tests that act for a user sign in first, then reopen the same article to check
 * that the server kept the change: the new comment, the like count or the collect state. A guest's
 * like tap goes to LoginUI, and an unknown id shows the error image.
 */
package com.lanravo.apps.android.base.ui.article;

import static com.lanravo.apps.android.base.ui.CommunityTesting.row;
import static com.lanravo.apps.android.base.ui.CommunityTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.ui.login.LoginUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The article screen as RecommendPage, search and the user pages open it ("articleId"). */
@RunWith(RobolectricTestRunner.class)
public class ArticleUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static ArticleUI open(String articleId, boolean openComment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleUI.class).putExtra("articleId", articleId);
        if (openComment) {
            intent.putExtra("openComment", true);
        }
        ArticleUI ui = Robolectric.buildActivity(ArticleUI.class, intent).setup().get();
        // The null check comes first so that getAdapter is not called on a list that is not there
        // yet.
        Stub.until(() -> ui.findViewById(R.id.commentList) != null && list(ui).getAdapter().getItemCount() > 2);
        return ui;
    }

    private static RecyclerView list(ArticleUI ui) {
        return ui.findViewById(R.id.commentList);
    }

    /** Scrolls the comments so that the row showing text is laid out, and returns it. */
    private static View comment(ArticleUI ui, String text) {
        RecyclerView list = list(ui);
        // The row is checked before each scroll, so the loop stops as soon as the text is laid
        // out.
        for (int position = 0; position < list.getAdapter().getItemCount() && row(list, text) == null; position++) {
            list.scrollToPosition(position);
            // The condition is always true; the call only lets Stub.until run once between
            // scrolls.
            Stub.until(() -> true);
        }
        // Returns null when no position showed the text; callers wrap the result in assertNotNull.
        return row(list, text);
    }

    private static int icon(ImageView image) {
        // Identifies a drawable by the resource it was created from, which is how the like and
        // collect icons are compared below.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheArticleThenItsComments() {
        ArticleUI ui = open("a1001", false);

        assertTrue(Screen.texts(ui).containsAll(java.util.Arrays.asList("阿青", "夏天必备的纯棉T恤，穿了就不想脱", "纯棉短袖T恤 正品包邮 第1款")));
        assertNotNull(comment(ui, "写得很实用，收藏了"));
        assertNotNull(comment(ui, "请问这个尺码偏大还是偏小？"));
    }

    @Test
    public void addsACommentThatTheServerKeepsAndAnEmptyOneIsRefused() {
        signIn();
        ArticleUI ui = open("a1003", false);
        EditText input = ui.findViewById(R.id.commentInput);

        // Whitespace only counts as empty, so the toast is expected and no comment is added.
        input.setText("   ");
        ui.findViewById(R.id.sendBtn).performClick();
        Stub.until(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        input.setText("我也在用，确实保温");
        ui.findViewById(R.id.sendBtn).performClick();
        Stub.until(() -> comment(ui, "我也在用，确实保温") != null);
        // The input is cleared only once the send succeeded, after the new row has appeared.
        assertEquals("", input.getText().toString());
        assertTrue(Screen.texts(ui).contains("小蓝"));

        // A fresh screen on the same article loads from the server, which shows the comment was
        // stored and not only added on screen.
        assertNotNull(comment(open("a1003", false), "我也在用，确实保温"));
    }

    @Test
    public void likesAndUnlikesTheArticle() {
        signIn();
        ArticleUI ui = open("a1002", false);
        TextView count = ui.findViewById(R.id.likeCountTxt);
        // The count starts at 0 and the like and unlike below return it to 0, so the article's
        // state is the same at the end of the test as at its start.
        assertEquals("0", count.getText().toString());

        ui.findViewById(R.id.likeImg).performClick();
        Stub.until(() -> "1".contentEquals(count.getText()));
        assertEquals(R.drawable.icon_like_red, icon(ui.findViewById(R.id.likeImg)));
        // A second screen reads the count from the server, not from this screen's state.
        assertEquals("1", ((TextView) open("a1002", false).findViewById(R.id.likeCountTxt)).getText().toString());

        ui.findViewById(R.id.likeImg).performClick();
        Stub.until(() -> "0".contentEquals(count.getText()));
        assertEquals(R.drawable.icon_like_grey, icon(ui.findViewById(R.id.likeImg)));
    }

    @Test
    public void likesAndUnlikesAComment() {
        signIn();
        ArticleUI ui = open("a1001", false);
        View row = comment(ui, "请问这个尺码偏大还是偏小？");
        TextView count = row.findViewById(R.id.commentLikeCountTxt);
        assertEquals("0", count.getText().toString());

        row.findViewById(R.id.commentLikeImg).performClick();
        // The row is looked up again on each check rather than held, so a rebind of the list
        // cannot leave the check on an old view.
        Stub.until(() -> "1".contentEquals(((TextView) comment(ui, "请问这个尺码偏大还是偏小？").findViewById(R.id.commentLikeCountTxt)).getText()));

        comment(ui, "请问这个尺码偏大还是偏小？").findViewById(R.id.commentLikeImg).performClick();
        Stub.until(() -> "0".contentEquals(((TextView) comment(ui, "请问这个尺码偏大还是偏小？").findViewById(R.id.commentLikeCountTxt)).getText()));
    }

    @Test
    public void collectsAndUncollects() {
        signIn();
        ArticleUI ui = open("a1002", false);
        ImageView collect = ui.findViewById(R.id.collectImg);
        // a1002 starts collected for the signed-in user, and the test ends with it collected
        // again.
        assertEquals(R.drawable.icon_collect_on, icon(collect));

        collect.performClick();
        Stub.until(() -> icon(collect) == R.drawable.icon_collect_off);
        // A second screen confirms the server now reports it uncollected.
        assertEquals(R.drawable.icon_collect_off, icon(open("a1002", false).findViewById(R.id.collectImg)));

        collect.performClick();
        Stub.until(() -> icon(collect) == R.drawable.icon_collect_on);
    }

    @Test
    public void openCommentGoesToTheComments() {
        ArticleUI ui = open("a1001", true);

        LinearLayoutManager layout = (LinearLayoutManager) list(ui).getLayoutManager();
        // With openComment set, the list is expected to come to rest with position 1 as its first
        // visible item.
        Stub.until(() -> layout.findFirstVisibleItemPosition() == 1);
        assertNotNull(row(list(ui), "写得很实用，收藏了"));
    }

    @Test
    public void aGuestIsAskedToLogInAndAnUnknownArticleShowsTheErrorView() {
        // There is no signIn here, so the like tap starts LoginUI instead of sending a like.
        ArticleUI ui = open("a1001", false);
        ui.findViewById(R.id.likeImg).performClick();
        assertEquals(LoginUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());

        // Built directly rather than through open, which would wait for comments that an unknown
        // article never gets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleUI.class).putExtra("articleId", "a9999");
        ArticleUI missing = Robolectric.buildActivity(ArticleUI.class, intent).setup().get();
        Stub.until(() -> missing.findViewById(R.id.errorImg) != null && missing.findViewById(R.id.errorImg).isShown());
    }
}
