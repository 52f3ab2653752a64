// Stand-in for libGDX's Sound under its obfuscated name (a(f) play, b(f) loop, a() stop, b() resume).
package com.badlogic.gdx.b;

public interface b_2 {
    long a(float volume);

    long b(float volume);

    void a();

    void b();
}
