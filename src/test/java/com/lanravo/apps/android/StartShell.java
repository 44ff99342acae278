package com.lanravo.apps.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command of the React Native shell (README): starts the stub server on loopback, runs
 * LunchActivity from the launcher, follows it to MainActivity (the example JsSide plays the JS
 * side), and prints what each screen shows, with a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartShell {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        System.out.println("stub server: " + server.url());
        Stub.use(RuntimeEnvironment.getApplication(), server);
        JsSide.register(server.url() + "/quan/0?cid=1001");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LunchActivity.class);
        LunchActivity splash = Robolectric.buildActivity(LunchActivity.class, launcher).setup().get();
        Screen.show("shell-splash", splash);
        Stub.until(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Stub.until(() -> Screen.texts(main).size() > 3);
        Screen.show("shell-main", main);
        server.stop();
    }
}
