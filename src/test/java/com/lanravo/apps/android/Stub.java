package com.lanravo.apps.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test help: the stub server for a test class (a class rule), the app's host setting pointed at
 * it, and waiting for background work.
 */
public class Stub extends ExternalResource {
    /** The stub of the running test class, which TestApplication points the app at. */
    static Stub running;

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start();
        running = this;
    }

    @Override
    protected void after() {
        running = null;
        server.stop();
    }

    public void use(Context context) {
        context.getSharedPreferences("tb_settings", Context.MODE_PRIVATE).edit().putString("host", server.url()).commit();
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }
}
