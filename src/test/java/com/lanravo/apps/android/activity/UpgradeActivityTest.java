/*
 * Tests the update flow end to end: SettingUI's update button asks the stub server, the intent it
 * starts builds UpgradeActivity, and the upgrade button starts the download. openAndUpgrade holds
 * that shared path; each test then waits with Stub.until for the activity to finish and checks its
 * result code, the started install intent and the file in the cache. The failure test changes the
 * stub's offered file name in place and restores it in finally, because the stub's data is shared
 * by both tests of the class.
 */
package com.lanravo.apps.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.ui.setting.SettingUI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.AccountApi;

/** UpgradeActivity as SettingUI opens it, with the update the stub server offers. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {
    @ClassRule
    public static final Stub stub = new Stub();

    private static UpgradeActivity openAndUpgrade() {
        SettingUI setting = Robolectric.buildActivity(SettingUI.class).setup().get();
        setting.findViewById(R.id.ui_setting_update).performClick();
        // The update check's answer is posted to the main looper, so the started intent appears
        // only after Stub.until has idled it; peek leaves the intent for getNextStartedActivity on
        // the next line.
        Stub.until(() -> shadowOf(setting).peekNextStartedActivity() != null);
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText matches the text as a case-insensitive substring, and get(0) throws if
        // no view shows it.
        upgrade.getWindow().getDecorView().findViewsWithText(buttons, "立即升级", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        return upgrade;
    }

    @Test
    public void downloadsTheApkWithProgressAndHandsItToTheInstaller() throws IOException {
        UpgradeActivity upgrade = openAndUpgrade();

        Stub.until(upgrade::isFinishing);
        // progress is read by reflection from the progress button's field; 100 means the download
        // reported its full length before the activity finished.
        assertEquals(100, (int) ReflectionHelpers.getField(upgrade.progressButton, "progress"));
        assertEquals(UpgradeActivity.UPGRADE, shadowOf(upgrade).getResultCode());
        Intent install = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install uri is a content uri of the app's FileProvider authority, not a file uri.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.lanravo.apps.android.fileprovider", install.getData().getAuthority());
        // The app's FileProvider resolves the uri to the downloaded apk.
        assertEquals("application/vnd.android.package-archive", upgrade.getContentResolver().getType(install.getData()));
        // The apk is saved in the cache under the package name plus the offered version, so with
        // the stub's 1.1.0 the name ends in -1.1.0.apk.
        File apk = new File(FileModule.getInstance().getCachePath(upgrade.getPackageName() + "-1.1.0.apk"));
        // Compares byte for byte with the resource the stub serves as app-update.apk, so a partial
        // or altered download fails.
        try (InputStream served = getClass().getResourceAsStream("/stubdata/app-update.apk")) {
            assertArrayEquals(readAll(served), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void aDownloadThatFailsSaysSoAndCancels() {
        // AccountApi holds the stub's answer data: changing the upgrade entry changes what the
        // next update check returns without restarting the server.
        JSONObject offered = AccountApi.of(stub.server).data.getJSONObject("upgrade");
        UpgradeActivity upgrade;
        // Points the offer at a file name the stub does not serve, so the download request fails.
        offered.put("file", "gone.apk");
        try {
            upgrade = openAndUpgrade();
            Stub.until(upgrade::isFinishing);
        } finally {
            // Restored in finally even if the wait times out, so the other test, whichever order
            // they run in, still downloads the real file.
            offered.put("file", "app-update.apk");
        }

        assertEquals("下载失败,请稍候重试...", ShadowToast.getTextOfLatestToast());
        assertEquals(UpgradeActivity.CANCEL, shadowOf(upgrade).getResultCode());
        // A failed download starts no install intent.
        assertTrue(shadowOf(upgrade).getNextStartedActivity() == null);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at end of stream; a read of 0 bytes writes nothing and loops again.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
