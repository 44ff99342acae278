package com.lanravo.apps.android.base.ui.usermaininfo;

import static com.lanravo.apps.android.base.ui.CommunityTesting.stopOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.ui.article.ArticleUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A user's page as ArticleUI opens it (a tap on the author: "userId"). Its presenter and method
 * bind their observers under hidden "" ids: the user's answer reaches the presenter's user
 * observer (the profile is shown), then its article-list observer, which casts the answer to a
 * flag: the job stops there.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMainInfoUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static String text(UserMainInfoUI ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAuthorAndTheirFirstArticlesUpToTheHiddenState() {
        ArticleUI article = Robolectric.buildActivity(ArticleUI.class, new Intent(RuntimeEnvironment.getApplication(), ArticleUI.class).putExtra("articleId", "a1001")).setup().get();
        Stub.until(() -> article.findViewById(R.id.authorImg) != null);
        article.findViewById(R.id.authorImg).performClick();
        Intent open = shadowOf(article).getNextStartedActivity();
        assertEquals("u1002", open.getStringExtra("userId"));

        ActivityController<UserMainInfoUI> controller = Robolectric.buildActivity(UserMainInfoUI.class, open);
        RuntimeException stop = stopOf(controller::setup);

        assertEquals(ClassCastException.class, stop.getClass());
        assertEquals(UserMainInfoPresenter.class.getName() + "$$$AnnotationBinder$StateBind$2", stop.getStackTrace()[0].getClassName());
        UserMainInfoUI ui = controller.get();
        assertEquals(View.VISIBLE, ui.findViewById(R.id.appbarLayout).getVisibility());
        assertEquals("阿青", text(ui, R.id.userNameTxt1));
        assertEquals("男", text(ui, R.id.userSexTxt));
        // 阿青's four articles and the list's footer
        assertEquals(5, ((RecyclerView) ui.findViewById(R.id.articleList)).getAdapter().getItemCount());
    }

    @Test
    public void noUserIdClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMainInfoUI.class);
        assertTrue(Robolectric.buildActivity(UserMainInfoUI.class, intent).setup().get().isFinishing());
    }
}
