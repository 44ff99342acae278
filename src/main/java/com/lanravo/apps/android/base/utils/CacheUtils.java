package com.lanravo.apps.android.base.utils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.data.file.StringFileObject;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.File;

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
        return new StringFileObject(cacheFile(name).getPath(), encrypted).write(text);
    }

    private static String read(String name, boolean encrypted) {
        return new StringFileObject(cacheFile(name).getPath(), encrypted).read();
    }
}
