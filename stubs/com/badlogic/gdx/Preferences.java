// Stand-in for libGDX's Preferences (adds getString, a(key, default)).
package com.badlogic.gdx;

public interface Preferences extends o {
    String a(String key, String defaultValue);
}
