package com.lanravo.apps.android.base.ui.main.pagers.community;

import static com.lanravo.apps.android.base.ui.CommunityTesting.signIn;
import static com.lanravo.apps.android.base.ui.CommunityTesting.untilStopped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.ui.main.MainUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The community tab, MainUI's third tab (MainUI as WelcomeUI opens it). Its presenter and method
 * bind every observer under a hidden "" id, so the init's answer reaches
 * CommunityPageMethod's recommend-list observer first, which casts the user id it is tagged with
 * to a page number: the job stops there, on the loading state.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPageTest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static MainUI openCommunityTab() {
        ActivityController<MainUI> main = Robolectric.buildActivity(MainUI.class, new Intent(RuntimeEnvironment.getApplication(), MainUI.class)).setup();
        main.windowFocusChanged(true);
        MainUI ui = main.get();
        Stub.until(() -> Screen.texts(ui).size() > 5);
        ui.findViewById(R.id.ui_main_radio_brand).performClick();
        return ui;
    }

    /** Shows the loading state, asks the server, and stops where the answer comes back. */
    private static void loadsUntilTheHiddenStateStops(MainUI ui) {
        assertTrue(ui.findViewById(R.id.gifView).isShown());

        RuntimeException stop = untilStopped();

        assertEquals(ClassCastException.class, stop.getClass());
        assertEquals(CommunityPageMethod.class.getName() + "$$$AnnotationBinder$StateBind$1", stop.getStackTrace()[0].getClassName());
        assertTrue(ui.findViewById(R.id.gifView).isShown());
        assertNull(ui.findViewById(R.id.recommendLine));
    }

    @Test
    public void theTabLoadsForASignedInUserUpToTheHiddenState() {
        signIn();
        loadsUntilTheHiddenStateStops(openCommunityTab());
    }

    @Test
    public void aGuestWithoutAMobileNumberGetsTheSameLoadingNotACrash() {
        loadsUntilTheHiddenStateStops(openCommunityTab());
    }
}
