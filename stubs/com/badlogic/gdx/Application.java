// Stand-in for libGDX's Application (reached as Gdx.app).
package com.badlogic.gdx;

public interface Application {
    /**
     * Fewer constants than libGDX's ApplicationType.
     */
    enum ApplicationType { Android, Desktop }

    ApplicationType getType();

    Preferences getPreferences(String name);

    void postRunnable(Runnable runnable);

    void exit();

    void log(String tag, String message);
}
