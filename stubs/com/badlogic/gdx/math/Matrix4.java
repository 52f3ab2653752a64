// Stand-in for libGDX's Matrix4 (headless: transforms are never applied to GL).
package com.badlogic.gdx.math;

/**
 * This holds no values, unlike libGDX's Matrix4.
 */
public class Matrix4 {
}
