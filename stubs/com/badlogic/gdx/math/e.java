// Stand-in for libGDX's Interpolation under its obfuscated name (e.M reaches Interpolation.M).
package com.badlogic.gdx.math;

public abstract class e extends Interpolation {
}
