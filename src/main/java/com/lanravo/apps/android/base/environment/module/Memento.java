/*
 * Persists and reads typed key/value pairs in named private SharedPreferences tables, where the
 * table name picks the file and each call reopens it through getPreferences. Every write path
 * funnels through putEditorValue, which chooses the editor method from the value's runtime type,
 * so the type stored decides which getter can read it back. The getDefault* methods and
 * putDefaultValue fix the table to "tb_default", while the *2 getters take it as an argument.
 * getUid and getCid create an identifier in "tb_settings" on first use and return the stored one
 * afterwards.
 */
package com.lanravo.apps.android.base.environment.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.environment.CustomApplication;

import java.io.InputStream;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class Memento extends IModule {

    public Memento(Context context) {
        super(context);
    }

    /**
     * Returns the instance held by CustomApplication rather than creating one.
     */
    public static Memento getInstance() {
        return CustomApplication.currentMemento();
    }

    @SuppressLint("Assert")
    public void putAll(String tname, @NonNull String[] keys, @NonNull Object[] values) {
        // Delegates with instantly=false, so the batch is saved with apply() and the call returns
        // before it reaches disk.
        putAllCommit(tname, keys, values, false);
    }

    /**
     * All pairs go into one editor and are saved by a single commit() or apply(), so they land
     * together. keys[i] is paired with values[i]. If the lengths differ, for example two keys and
     * one value, nothing is written and no error is raised. With instantly=true the synchronous
     * commit() runs on the calling thread and its boolean result is discarded.
     */
    public void putAllCommit(String tname, @NonNull String[] keys, @NonNull Object[] values, boolean instantly) {
        SharedPreferences preferences = getPreferences(tname);
        // 键值数量不一致时不写入
        if (keys.length == values.length) {
            int size = keys.length;
            SharedPreferences.Editor editor = preferences.edit();
            for (int i = 0; i < size; i++) {
                String key = keys[i];
                Object value = values[i];
                putEditorValue(editor, key, value);
            }
            if (instantly) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    public Memento putValue(String tname, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(tname).edit();
        putEditorValue(editor, key, value);
        editor.apply();
        return this;
    }

    /**
     * Picks the putter by runtime type, so a boxed 5 is stored as an int and must later be read
     * with getInt, while 5L goes through putLong. A null or any unlisted type matches no branch
     * and the key is left unchanged. A Set is cast unchecked to Set<String>.
     */
    private void putEditorValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Set) {
            // noinspection unchecked
            editor.putStringSet(key, (Set<String>) value);
        }
    }

    public Memento removeKey(String tname, String key) {
        SharedPreferences.Editor editor = getPreferences(tname).edit();
        removeFromEditor(editor, key);
        editor.apply();
        return this;
    }

    private void removeFromEditor(SharedPreferences.Editor editor, String key) {
        editor.remove(key);
    }

    /**
     * Removes every key in the named table only; other tables are untouched. Like the other single
     * writes it saves with apply().
     */
    public Memento clearPrefs(String tname) {
        SharedPreferences.Editor editor = getPreferences(tname).edit();
        editor.clear();
        editor.apply();
        return this;
    }

    public Memento putDefaultValue(String name, Object value) {
        SharedPreferences.Editor editor = getPreferences("tb_default").edit();
        putEditorValue(editor, name, value);
        editor.apply();
        return this;
    }

    public int getDefaultInt(String name, int defVal) {
        SharedPreferences preferences = getPreferences("tb_default");
        return preferences.getInt(name, defVal);
    }

    public String getDefaultString(String name, String defVal) {
        SharedPreferences preferences = getPreferences("tb_default");
        return preferences.getString(name, defVal);
    }

    public boolean getDefaultBoolean(String name, boolean defVal) {
        SharedPreferences preferences = getPreferences("tb_default");
        return preferences.getBoolean(name, defVal);
    }

    /**
     * Returns a boxed Long built from the primitive result, so it is never null; getDefaultFloat
     * below works the same way.
     */
    public Long getDefaultLong(String name, long defVal) {
        SharedPreferences preferences = getPreferences("tb_default");
        return preferences.getLong(name, defVal);
    }

    public Float getDefaultFloat(String name, float defVal) {
        SharedPreferences preferences = getPreferences("tb_default");
        return preferences.getFloat(name, defVal);
    }

    /**
     * Same lookups as the getDefault* methods, but against the table the caller names; the default
     * comes back when the key is absent.
     */
    public int getInt2(String tname, String key, int defValue) {
        SharedPreferences preferences = getPreferences(tname);
        return preferences.getInt(key, defValue);
    }

    public String getString2(String tname, String key, String defValue) {
        SharedPreferences preferences = getPreferences(tname);
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean2(String tname, String key, boolean defValue) {
        SharedPreferences preferences = getPreferences(tname);
        return preferences.getBoolean(key, defValue);
    }

    public Long getLong2(String tname, String key, long defaultValue) {
        SharedPreferences preferences = getPreferences(tname);
        return preferences.getLong(key, defaultValue);
    }

    public Float getFloat2(String tname, String key, float defaultValue) {
        SharedPreferences preferences = getPreferences(tname);
        return preferences.getFloat(key, defaultValue);
    }

    public Set<String> getStringSet2(String tname, String key, Set<String> defaultValue) {
        SharedPreferences preferences = getPreferences(tname);
        return preferences.getStringSet(key, defaultValue);
    }

    /**
     * The first call finds no "uid", generates a random UUID and stores it. Because apply()
     * updates the in-memory preferences at once, later calls in the same process return that value
     * even before it is flushed to disk.
     */
    public String getUid() {
        String uid;
        uid = getString2("tb_settings", "uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            putValue("tb_settings", "uid", uid);
        }
        return uid;
    }

    /**
     * On a miss it reads the "cid" property from the raw resource R.raw.channel and stores it. If
     * opening or loading the resource throws, the exception is swallowed and null is returned with
     * nothing stored, so the next call tries again. A missing property also yields null, which
     * putEditorValue ignores.
     */
    public String getCid() {
        String channel;
        channel = getString2("tb_settings", "cid", null);
        if (channel == null) {
            Properties properties = new Properties();
            try (InputStream input = context.getResources().openRawResource(R.raw.channel)) {
                properties.load(input);
                channel = properties.getProperty("cid");
                putValue("tb_settings", "cid", channel);
            } catch (Exception ignored) {
            }
        }
        return channel;
    }

    /**
     * Asks the Context for the table by name in MODE_PRIVATE, so the table name is also the
     * preferences file name.
     */
    private SharedPreferences getPreferences(String tname) {
        return context.getSharedPreferences(tname, Context.MODE_PRIVATE);
    }

    public static class UserMemento {
        private static String userName = "User";
    }
}
