package com.lanravo.apps.android.util;

import com.lanravo.apps.android.AppMain;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the last sysinit answer as it came, in the "iosinit" file of the app's data directory,
 * for the parts of the app that read the raw config (the settings screen clears it with the
 * cache).
 */
public final class IOSInitUtil {

    private static File getInitFile() {
        return new File(AppMain.getDataPath(CustomApplication.getInstance()) + "iosinit");
    }

    public static void saveInitJson(String json) {
        if (json == null) return;
        try (FileOutputStream out = new FileOutputStream(getInitFile())) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.print(e);
        }
    }
}
