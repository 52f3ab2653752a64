// Stand-in for libGDX's Screen under its obfuscated name (a = show, a(f) = render, a(w,h) = resize, b = pause, c = resume, d = hide, e = dispose).
package com.badlogic.gdx;

public interface p {
    void a();

    void a(float delta);

    void a(int width, int height);

    void b();

    void c();

    void d();

    void e();
}
