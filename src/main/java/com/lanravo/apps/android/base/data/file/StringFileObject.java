package com.lanravo.apps.android.base.data.file;

import com.lanravo.apps.android.base.utils.EncryptUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A text kept in a file of its own, in the app's encoding (EncryptUtils) when encrypted. read
 * gives null when the file is missing or cannot be read.
 */
public class StringFileObject {
    private final File file;
    private final boolean encrypted;

    public StringFileObject(String path, boolean encrypted) {
        this.file = new File(path);
        this.encrypted = encrypted;
    }

    public String read() {
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) buffer.write(chunk, 0, n);
            byte[] bytes = buffer.toByteArray();
            if (encrypted) bytes = EncryptUtils.ds(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.print(e);
            return null;
        }
    }

    /** Writes text, replacing what the file held; false when it could not be written. */
    public boolean write(String text) {
        if (text == null) return file.delete() || !file.exists();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        byte[] bytes = encrypted ? EncryptUtils.ec(text, EncryptUtils.getKey()) : text.getBytes(StandardCharsets.UTF_8);
        File temp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(bytes);
        } catch (IOException e) {
            LogUtils.print(e);
            temp.delete();
            return false;
        }
        // Replaced in one step, so a reader never sees half a file.
        return temp.renameTo(file);
    }
}
