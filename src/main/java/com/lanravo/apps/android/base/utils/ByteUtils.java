package com.lanravo.apps.android.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Byte array helpers.
 */
public final class ByteUtils {

    /** The unpacked bytes of gzip data, or null when the data is not gzip. */
    public static byte[] ungzip(byte[] data) {
        if (data == null) return null;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            LogUtils.print(e);
            return null;
        }
    }
}
