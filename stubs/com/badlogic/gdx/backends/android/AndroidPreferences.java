// Stand-in for libGDX's AndroidPreferences (a SharedPreferences file of the same name; flush commits).
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Preferences;

class AndroidPreferences implements Preferences {
    private final SharedPreferences shared;

    AndroidPreferences(Context context, String name) { shared = context.getSharedPreferences(name, Context.MODE_PRIVATE); }

    private Object get(String key) { return shared.getAll().get(key); }

    /**
     * Each put is applied at once here and flush commits an empty editor; in libGDX, puts wait in
     * an editor that only flush writes.
     */
    public void putInteger(String key, int value) { shared.edit().putInt(key, value).apply(); }

    public void putLong(String key, long value) { shared.edit().putLong(key, value).apply(); }

    public void putBoolean(String key, boolean value) { shared.edit().putBoolean(key, value).apply(); }

    public int getInteger(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object v = get(key);
        return v != null ? v.toString() : defaultValue;
    }

    public void remove(String key) { shared.edit().remove(key).apply(); }

    public void clear() { shared.edit().clear().apply(); }

    public void flush() { shared.edit().commit(); }
}
