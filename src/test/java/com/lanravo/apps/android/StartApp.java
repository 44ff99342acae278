/*
 * Drives a first launch step by step. Robolectric only records the activities an activity starts,
 * so each next screen is built from the intent its predecessor recorded. Results are delivered by
 * hand as well. Between steps, Stub.until waits for conditions that depend on asynchronous work,
 * such as the guide's adapter or main screen content, before acting or taking a screenshot.
 */
package com.lanravo.apps.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.privacy.PrivacyUI;
import com.lanravo.apps.android.base.ui.welcome.WelcomeUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the app (README): starts the stub server on loopback and runs the app's
 * first launch from WelcomeUI as a user would: the privacy consent, the guide pages, then MainUI,
 * printing what each screen shows with a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void run() throws Exception {
        System.out.println("stub server: " + stub.server.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeUI.class);
        WelcomeUI welcome = Robolectric.buildActivity(WelcomeUI.class, launcher).setup().get();

        // WelcomeUI starts PrivacyUI for a result; the recorded intent is used to build it.
        Intent privacyIntent = shadowOf(welcome).getNextStartedActivityForResult().intent;
        PrivacyUI privacy = Robolectric.buildActivity(PrivacyUI.class, privacyIntent).setup().get();
        Screen.show("app-1-privacy", privacy);
        privacy.findViewById(R.id.confirmBtn).performClick();
        // The confirm click set the privacy screen's result code; here it is handed back to
        // WelcomeUI with the same intent and no data.
        shadowOf(welcome).receiveResult(privacyIntent, shadowOf(privacy).getResultCode(), null);

        ViewPager guide = welcome.findViewById(R.id.ui_welcome_guide);
        // The guide's adapter is set later, so the test waits for it before reading its page
        // count.
        Stub.until(() -> guide.getAdapter() != null);
        // The last page is count - 1; the entry button is looked for there.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        // ViewPager keeps pages near the current one as children, so the test waits until one of
        // them shows a visible entry button.
        Stub.until(() -> entry(guide) != null);
        Screen.show("app-2-guide", welcome);
        entry(guide).performClick();

        // Peeks without consuming, so the next line still receives the same intent.
        Stub.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        ActivityController<MainUI> main = Robolectric.buildActivity(MainUI.class, shadowOf(welcome).getNextStartedActivity()).setup();
        Activity mainUI = main.get();
        // Sends window focus, which setup() does not include.
        main.windowFocusChanged(true);
        // More than five visible texts means the main screen has filled in before the screenshot.
        Stub.until(() -> Screen.texts(mainUI).size() > 5);
        Screen.show("app-3-main", mainUI);
    }

    /** The guide's entry button, on the page that shows it. */
    private static android.view.View entry(ViewPager guide) {
        // Searches each page child in order and returns the first entry button that is VISIBLE;
        // null makes the Stub.until above keep waiting.
        for (int i = 0; i < guide.getChildCount(); i++) {
            android.view.View button = guide.getChildAt(i).findViewById(R.id.item_welcome_entry);
            if (button != null && button.getVisibility() == android.view.View.VISIBLE) {
                return button;
            }
        }
        return null;
    }
}
