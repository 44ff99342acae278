package com.lanravo.apps.android.base.ui.mydetail;

import static com.lanravo.apps.android.base.ui.CommunityTesting.signIn;
import static com.lanravo.apps.android.base.ui.CommunityTesting.stopOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * My detail as MainUI opens it (no extras). Its presenter and method bind their observers under
 * hidden "" ids: my detail reaches the presenter's detail observer (my name and the two tabs, the
 * first with the articles I commented on), then its comment-history observer, which casts the
 * detail to a flag: the job stops there, before the tabs are laid out.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDetailUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /** Opens the screen; it stops in the presenter's comment-history observer. */
    private static MyDetailUI openUntilStopped() {
        ActivityController<MyDetailUI> controller = Robolectric.buildActivity(MyDetailUI.class, new Intent(RuntimeEnvironment.getApplication(), MyDetailUI.class));
        RuntimeException stop = stopOf(controller::setup);
        assertEquals(MyDetailPresenter.class.getName() + "$$$AnnotationBinder$StateBind$2", stop.getStackTrace()[0].getClassName());
        return controller.get();
    }

    @Test
    public void showsMyNameAndMyCommentedArticlesUpToTheHiddenState() {
        signIn();
        MyDetailUI ui = openUntilStopped();

        assertEquals("小蓝", ((TextView) ui.findViewById(R.id.userNameTxt)).getText().toString());
        MyDetailPageAdapter tabs = (MyDetailPageAdapter) ((ViewPager) ui.findViewById(R.id.viewPage)).getAdapter();
        assertEquals(2, tabs.getCount());
        List<String> titles = new ArrayList<>();
        for (ArticleBean article : tabs.userDetail.getArticles()) {
            titles.add(article.getTitle());
        }
        assertEquals(5, titles.size());
        assertTrue(titles.contains("第一次用电动牙刷的感受"));
        assertTrue(tabs.userDetail.isNoMore());
    }

    /** The server refuses a guest's detail: the error view, then the same stop. */
    @Test
    public void aGuestGetsTheErrorViewUpToTheHiddenState() {
        assertEquals(View.VISIBLE, openUntilStopped().findViewById(R.id.errorImg).getVisibility());
    }
}
