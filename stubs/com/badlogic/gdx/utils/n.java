// Stand-in for libGDX's Json under its obfuscated name (the project's object pool getter returns it).
package com.badlogic.gdx.utils;

public class n extends Json {
}
