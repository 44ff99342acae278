package com.lanravo.apps.android.base.ui.contribution;

import static org.junit.Assert.assertTrue;

import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The contribution screen as MainUI opens it (no extras), on a tall screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ContributionUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void listsTheNewestMonth() {
        SignedIn.u1001();
        ContributionUI ui = Robolectric.buildActivity(ContributionUI.class).setup().get();
        Stub.until(() -> Screen.texts(ui).contains("阿青"));
        // The newest month with orders is this one (u1001 ordered today): its header, a friend's
        // order by the friend's name with the income in yuan, and the user's own order.
        assertTrue(Screen.texts(ui).contains(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date())));
        assertTrue(Screen.texts(ui).contains("8.2"));
        assertTrue(Screen.texts(ui).contains("自买返利"));
    }

    /** Not signed in, the server knows no user: the error shows; tapping it loads again. */
    @Test
    public void tapRetriesAfterAnError() {
        ContributionUI ui = Robolectric.buildActivity(ContributionUI.class).setup().get();
        Stub.until(() -> "连接服务器失败请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screen.texts(ui).contains("加载失败，点击重试"));

        SignedIn.u1001();
        ui.refreshHandler.findViewWithTag("Error").performClick();
        Stub.until(() -> Screen.texts(ui).contains("阿青"));
    }
}
