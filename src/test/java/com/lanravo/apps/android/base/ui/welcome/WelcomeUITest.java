/*
 * Launches the welcome screen as the home screen would and follows each start-up route to MainUI.
 * On a first launch the screen waits on the privacy consent, started for a result, and then shows
 * a four-page guide whose last page carries the entry button. Later launches skip both and start
 * MainUI once start-up is done, or first show an upgrade dialog when the server's sysinit carries
 * a newer version. DataModule's first-launch flag and SysInitModule's stage are process state that
 * the tests set or read directly.
 */
package com.lanravo.apps.android.base.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.ui.main.MainScreen;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.privacy.PrivacyUI;
import com.lanravo.apps.android.view.UpgradeDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SysApi;

@RunWith(RobolectricTestRunner.class)
public class WelcomeUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static ActivityController<WelcomeUI> launch() {
        // The MAIN action with the LAUNCHER category matches how the home screen starts the app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeUI.class);
        return Robolectric.buildActivity(WelcomeUI.class, launcher).setup();
    }

    @Test
    public void firstLaunchShowsThePrivacyConsentThenTheGuideThenMainUI() {
        ActivityController<WelcomeUI> controller = launch();
        WelcomeUI welcome = controller.get();
        ShadowActivity.IntentForResult privacyStart = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(PrivacyUI.class.getName(), privacyStart.intent.getComponent().getClassName());
        // The consent's result comes back matched to this request code.
        assertEquals(102, privacyStart.requestCode);

        PrivacyUI privacy = Robolectric.buildActivity(PrivacyUI.class, privacyStart.intent).setup().get();
        // "不同意" first: the dialog's first button keeps the consent open.
        MainScreen.click(privacy.findViewById(R.id.cancelBtn));
        MainScreen.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_firstBtn));
        assertFalse(privacy.isFinishing());
        MainScreen.click(privacy.findViewById(R.id.confirmBtn));
        assertTrue(privacy.isFinishing());
        // Robolectric does not pass a finished activity's result back, so it is delivered here by
        // hand with the code PrivacyUI set.
        shadowOf(welcome).receiveResult(privacyStart.intent, shadowOf(privacy).getResultCode(), null);

        ViewPager guide = welcome.findViewById(R.id.ui_welcome_guide);
        assertEquals(4, guide.getAdapter().getCount());
        // No page before the last one shows the entry button, so nothing is found yet.
        assertNull(entry(guide));
        // The jump is made without smooth scrolling, and the wait below covers the page being
        // created and laid out.
        guide.setCurrentItem(3, false);
        Stub.until(() -> entry(guide) != null);
        MainScreen.click(entry(guide));
        assertEquals(MainUI.class, MainScreen.started(welcome));
        assertTrue(welcome.isFinishing());
        // Pausing lets the screen run its pause step before the first-launch flag is read back as
        // cleared.
        controller.pause();
        assertFalse(DataModule.getInstance().isFirstLaunch());
    }

    @Test
    public void laterLaunchGoesStraightToMainUIOnceTheStartUpIsDone() {
        // Marking the first entry done skips both the consent and the guide.
        DataModule.getInstance().setFirstEnter(false);
        WelcomeUI welcome = launch().get();
        // MainUI starts only after start-up work finishes, so the test waits for any started
        // activity.
        Stub.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainUI.class, MainScreen.started(welcome));
        assertEquals(2, SysInitModule.getInstance().getStage());
    }

    @Test
    public void aSecondLaunchInTheSameProcessReachesMainUITooAfterTheStartUpIsDone() {
        DataModule.getInstance().setFirstEnter(false);
        WelcomeUI first = launch().get();
        Stub.until(() -> MainScreen.started(first) == MainUI.class);
        // The user left MainUI; the launcher icon starts WelcomeUI again, its round long done.
        WelcomeUI second = launch().get();
        // No wait is needed, because with start-up already done the second screen starts MainUI
        // during setup.
        assertEquals(MainUI.class, MainScreen.started(second));
    }

    @Test
    public void aNewerBuildOnTheServerShowsTheUpgradeBeforeMainUI() {
        JSONObject version = SysApi.of(stub.server).sysinit.getJSONObject("version").getJSONObject("version");
        version.put("v", 2);
        // The app asked for sysinit as it started, before the server had the newer build.
        SysInitModule.getInstance().refresh(true);
        DataModule.getInstance().setFirstEnter(false);
        WelcomeUI welcome = launch().get();
        Stub.until(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(MainScreen.shows(upgrade, "修复已知问题"));
        // The upgrade dialog holds MainUI back until it is answered.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        // Not a forced upgrade: "暂不升级" is offered, and MainUI follows it.
        MainScreen.click(MainScreen.withText(upgrade.getWindow().getDecorView(), "暂不升级"));
        assertEquals(MainUI.class, MainScreen.started(welcome));
        // The version is put back because the Stub is a class rule shared by every test in the
        // class.
        version.put("v", 1);
    }

    /** The guide's entry button where a page shows it. */
    private static View entry(ViewPager guide) {
        // Only pages the pager has created are its children, and a page may carry the button
        // hidden, so the first visible button is returned, or null.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View button = guide.getChildAt(i).findViewById(R.id.item_welcome_entry);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }
}
