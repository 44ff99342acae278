package com.lanravo.apps.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the React Native shell (README): starts the stub server on loopback, runs
 * LunchActivity from the launcher, follows it to MainActivity (the example JsSide plays the JS
 * side), and prints what each screen shows, with a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartShell {
    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void run() throws Exception {
        System.out.println("stub server: " + stub.server.url());
        JsSide.register(stub.server.url() + "/quan/0?cid=1001");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LunchActivity.class);
        LunchActivity splash = Robolectric.buildActivity(LunchActivity.class, launcher).setup().get();
        Screen.show("shell-splash", splash);
        Stub.until(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Stub.until(() -> Screen.texts(main).size() > 3);
        Screen.show("shell-main", main);
    }
}
