package com.lanravo.apps.android.base.utils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Named caches in the cache directory: an object's JSON text, or a JSON object, in a file of its
 * own, optionally in the app's encoding (EncryptUtils). A missing or unreadable cache reads as
 * null.
 */
public final class CacheUtils {

    public static boolean writeCache(String name, IConvertAble object, boolean encrypted) {
        return object != null && write(name, object.toJSONStr(), encrypted);
    }

    /** A new object from factory, filled from the cache; null when there is none. */
    public static <T extends IConvertAble> T readCache(String name, ConvertObjectFactory<T> factory, boolean encrypted) {
        String text = read(name, encrypted);
        if (text == null) return null;
        try {
            T object = factory.create();
            object.parseJSON(text);
            return object;
        } catch (Exception e) {
            LogUtils.print(e);
            return null;
        }
    }

    public static boolean writeJsonCache(String name, JSONObject json, boolean encrypted) {
        return json != null && write(name, json.toJSONString(), encrypted);
    }

    public static JSONObject readJsonCache(String name, boolean encrypted) {
        String text = read(name, encrypted);
        if (text == null) return null;
        try {
            return JSONObject.parseObject(text);
        } catch (Exception e) {
            LogUtils.print(e);
            return null;
        }
    }

    private static File cacheFile(String name) {
        return FileModule.getInstance().getCacheFile(name + ".cache");
    }

    private static boolean write(String name, String text, boolean encrypted) {
        byte[] bytes = encrypted ? EncryptUtils.ec(text, EncryptUtils.getKey()) : text.getBytes(StandardCharsets.UTF_8);
        File target = cacheFile(name);
        File temp = new File(target.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(bytes);
        } catch (IOException e) {
            LogUtils.print(e);
            temp.delete();
            return false;
        }
        // Replaced in one step, so a reader never sees half a cache.
        return temp.renameTo(target);
    }

    private static String read(String name, boolean encrypted) {
        File file = cacheFile(name);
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
}
