// Stand-in for libGDX's Sprite under its obfuscated name (what TextureAtlas.b creates).
package com.badlogic.gdx.graphics.g2d;

public class l extends Sprite {
    public l(o region) { super(region); }
}
