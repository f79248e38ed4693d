/*
 * Static helpers that read, write and remove one key at a time in a private SharedPreferences file
 * named by the caller. Every public method is static synchronized, so calls from different threads
 * run one at a time on the class lock. Writes and removals use commit, so each returns only after
 * the change is written and reports whether it succeeded.
 */
package com.jalnotra.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

/**
 * sp工具类
 *
 */
public final class SharedPrefsUtil {

    /**
     * 获取配置
     */
    private static synchronized SharedPreferences getPreferences(Context context, String file_name) {
        return context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
    }

    /**
     * 从 preference中 获取 值
     */
    public static synchronized Object getValue(Context context, String file_name, String key) {
        SharedPreferences preferences = getPreferences(context, file_name);
        // Copies the whole file's map and picks one entry, so the result is null for a missing key
        // and otherwise keeps the type it was stored with (Boolean, Integer, String, a Set and so
        // on).
        return preferences.getAll().get(key);
    }

    /**
     * 将缓存中的数据清除
     */
    public static synchronized boolean remove(Context context, String file_name, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file_name, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        // commit writes synchronously; removing a key that is absent still commits and normally
        // returns true.
        return editor.commit();
    }

    /**
     * 保存 key-value 到 preference
     */
    public static synchronized boolean putValue(Context context, String file_name, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        // The value's runtime type chooses the editor method, so callers pass a boxed value such
        // as Integer.valueOf(3), not a converted string.
        return putValueToPreferences(preferences, key, value);
    }

    /**
     * 保存 key-value 到 preference
     */
    private static synchronized boolean putValueToPreferences(SharedPreferences preferences, String key, Object value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            // Types are checked in order and only these six are stored; anything else, including a
            // null value, returns false before anything is written.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set<?>) {
                // Below Honeycomb a Set is skipped but commit still runs, so the method can return
                // true without having stored it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    editor.putStringSet(key, (Set<String>) value);
            } else {
                return false;
            }

            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
