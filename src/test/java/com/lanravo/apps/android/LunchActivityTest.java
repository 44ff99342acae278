/*
 * Robolectric tests of LunchActivity against the Stub server rule. The splash must show a layout
 * with a background and a ProgressBar. Once it finishes, it must have stored the pid the server
 * gives for its channel and started MainActivity. When the server's channel table lacks 1001, the
 * pid stored earlier must stay and MainActivity must still start.
 */
package com.lanravo.apps.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lanravo.apps.android.utils.SPManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class LunchActivityTest {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void splashStoresThePidOfItsChannelThenOpensMain() {
        LunchActivity splash = Robolectric.buildActivity(LunchActivity.class).setup().get();
        // The first child of the content frame is the splash's own root layout.
        ViewGroup loading = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(loading.getBackground());
        assertTrue(loading.getChildAt(0) instanceof ProgressBar);

        // The checks below run only once splash::isFinishing holds.
        Stub.until(splash::isFinishing);

        assertEquals("mm_1001_2002_3003", SPManager.getPid(splash));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aChannelTheServerDoesNotKnowKeepsTheStoredPidAndStillGoesOn() {
        // Removes channel 1001 from the server's table and keeps the removed value so it can be
        // put back.
        Object pid = stub.server.shell.getJSONObject("channels").remove("1001");
        try {
            // Stores the pid beforehand in the tb_settings preferences, where SPManager.getPid
            // finds it in the assertion below.
            RuntimeEnvironment.getApplication().getSharedPreferences("tb_settings", Context.MODE_PRIVATE)
                    .edit().putString("pid", "mm_kept").commit();
            LunchActivity splash = Robolectric.buildActivity(LunchActivity.class).setup().get();

            Stub.until(splash::isFinishing);

            assertEquals("mm_kept", SPManager.getPid(splash));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restores the entry even when an assertion fails, so other tests on the shared server
            // still see channel 1001.
            stub.server.shell.getJSONObject("channels").put("1001", pid);
        }
    }
}
