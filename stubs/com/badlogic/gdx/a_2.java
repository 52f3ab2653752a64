// Stand-in for libGDX's Application under its obfuscated name (c = getType, a(Runnable) = postRunnable, d = exit, a(String) = getPreferences).
package com.badlogic.gdx;

public interface a_2 {
    /** ApplicationType under its obfuscated name: a holder of the real enum's constants. */
    final class a_3 {
        public static final Application.ApplicationType Desktop = Application.ApplicationType.Desktop;
    }

    Application.ApplicationType c();

    void a(Runnable runnable);

    void d();

    o a(String name);
}
