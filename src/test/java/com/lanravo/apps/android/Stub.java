package com.lanravo.apps.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test help: point the app's host setting at the stub server, and wait for background work. */
public final class Stub {
    private Stub() {
    }

    public static void use(Context context, StubServer server) {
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
