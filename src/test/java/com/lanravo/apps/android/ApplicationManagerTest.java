/*
 * Robolectric tests of the ApplicationManager native module, reached through the React context
 * that JsSide exposes. open must start an ACTION_VIEW activity for the URL. openApp must call back
 * with true when no activity resolves the URL, and otherwise start the activity without calling
 * back.
 */
package com.lanravo.apps.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects the first argument of every callback call. Both openApp calls share it, so the
     * second count check shows whether a new answer arrived.
     */
    private final List<Object> answers = new ArrayList<>();

    private ApplicationManager module() {
        return JsSide.reactContext().getNativeModule(ApplicationManager.class);
    }

    @Test
    public void openStartsAViewIntent() {
        module().open("https://shop.example/item?id=1");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://shop.example/item?id=1", started.getDataString());
    }

    @Test
    public void openAppAnswersTrueOnlyWhenNothingHandlesTheUrl() {
        // No resolver is registered yet, so the package manager finds no handler for this URL.
        module().openApp("taobao://item?id=1", args -> answers.add(args[0]));

        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0));
        // Nothing was started for the unresolved URL.
        assertNull(shadowOf(app).getNextStartedActivity());

        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.taobao.taobao";
        handler.activityInfo.name = "Browser";
        // Registers a handler for exactly the second URL (id=2), so the first call above is
        // unaffected.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("taobao://item?id=2")), handler);
        module().openApp("taobao://item?id=2", args -> answers.add(args[0]));

        // Still one answer: the resolved URL was started and the callback was not called again.
        assertEquals(1, answers.size());
        assertEquals("taobao://item?id=2", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
