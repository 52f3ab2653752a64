// Stand-in for libGDX's Array under its obfuscated name.
package com.badlogic.gdx.utils;

public class a_2<T> extends Array<T> {
}
