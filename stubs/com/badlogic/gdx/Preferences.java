// Stand-in for libGDX's Preferences (typed get/put, remove, clear, flush).
package com.badlogic.gdx;

public interface Preferences {
    /**
     * Returns void; libGDX's put methods return the Preferences.
     */
    void putInteger(String key, int value);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

    int getInteger(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);

    void remove(String key);

    void clear();

    void flush();
}
