// Stand-in for libGDX's Interpolation (swingOut: an overshooting ease-out).
package com.badlogic.gdx.math;

public abstract class Interpolation {
    public static final Interpolation swingOut = new Interpolation() {
        public float apply(float a) {
            a--;
            return a * a * (3 * a + 2) + 1;
        }
    };

    public abstract float apply(float a);
}
