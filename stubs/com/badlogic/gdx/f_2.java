// Stand-in for libGDX's Game under its obfuscated name (forwards the lifecycle to the current Screen, field a).
package com.badlogic.gdx;

public abstract class f_2 implements ApplicationListener {
    protected p a;

    public void a(p screen) {
        if (a != null) a.d();
        a = screen;
        if (a != null) {
            a.a();
            a.a(g.b.getWidth(), g.b.getHeight());
        }
    }

    public p f() { return a; }

    public void a(int width, int height) { if (a != null) a.a(width, height); }

    public void b() { if (a != null) a.a(g.b.getDeltaTime()); }

    public void c() { if (a != null) a.b(); }

    public void d() { if (a != null) a.c(); }

    public void e() { if (a != null) a.d(); }
}
