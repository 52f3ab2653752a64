// Stand-in for libGDX's Preferences under its obfuscated name (typed get/put, remove a, clear a(), flush b()).
package com.badlogic.gdx;

public interface o {
    void a(String key, int value);

    void a(String key, long value);

    void a(String key, boolean value);

    int b(String key, int defaultValue);

    long b(String key, long defaultValue);

    boolean b(String key, boolean defaultValue);

    void a(String key);

    void a();

    void b();
}
