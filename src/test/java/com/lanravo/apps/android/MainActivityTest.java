/*
 * Checks that MainActivity starts the mmmios component with the channel id and the stored pid as
 * initial props, and that the update check ends with the server's version in the updater's
 * preferences.
 */
package com.lanravo.apps.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.aerofs.reactnativeautoupdater.ReactNativeAutoUpdater;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void startsMmmiosWithChannelAndPidAndFetchesTheUpdateFromTheServer() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("tb_settings", Context.MODE_PRIVATE).edit().putString("pid", "mm_stored").commit();
        // With a null URL the JS side only records the launch and builds no views.
        JsSide js = JsSide.register(null);

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("mmmios", js.appKey);
        // The cid is the channel 1001; the pid is the one stored just above.
        assertEquals("1001", js.initialProps.getString("cid"));
        assertEquals("mm_stored", js.initialProps.getString("pid"));
        SharedPreferences updater = app.getSharedPreferences(ReactNativeAutoUpdater.RNAU_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // The update is fetched in the background, so the test waits until the stored-version key
        // exists before comparing it with the server's version.
        Stub.until(() -> updater.contains(ReactNativeAutoUpdater.RNAU_STORED_VERSION));
        assertEquals(stub.server.shell.getJSONObject("update").getString("version"),
                updater.getString(ReactNativeAutoUpdater.RNAU_STORED_VERSION, null));
    }
}
