package com.lanravo.apps.android;

/**
 * The application under test: MainApplication, its host setting pointed at the test class's stub
 * server before it starts (robolectric.properties names it).
 */
public class TestApplication extends MainApplication {
    @Override
    public void onCreate() {
        if (Stub.running != null) {
            Stub.running.use(this);
        }
        super.onCreate();
    }
}
