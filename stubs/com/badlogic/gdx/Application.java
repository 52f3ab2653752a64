// Stand-in for libGDX's Application (the same object is reached as Gdx.app and g.a).
package com.badlogic.gdx;

public interface Application extends a_2 {
    enum ApplicationType { Android, Desktop }

    ApplicationType getType();

    Preferences getPreferences(String name);

    void postRunnable(Runnable runnable);

    /** log(tag, message) */
    void a(String tag, String message);
}
