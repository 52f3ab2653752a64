// Stand-in for libGDX's Sprite (a region with position, size, origin, rotation and scale; drawing does nothing).
package com.badlogic.gdx.graphics.g2d;

public class Sprite extends o {
    private float x, y, width, height, originX, originY, rotation, scaleX = 1, scaleY = 1;

    public Sprite(o region) {
        super(region);
        a(region.regionWidth, region.regionHeight);
        a();
    }

    public float getX() { return x; }
    public float d() { return x; }

    public float getY() { return y; }
    public float e() { return y; }

    public float getWidth() { return width; }
    public float f() { return width; }

    public float g() { return height; }

    public float h() { return originX; }

    public float i() { return originY; }

    public float b() { return rotation; }

    public float j() { return scaleX; }

    public float k() { return scaleY; }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
    public void b(float x, float y) { setPosition(x, y); }

    public void a(float y) { this.y = y; }

    public void c(float centerX, float centerY) { setPosition(centerX - width / 2, centerY - height / 2); }

    public void a(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void e(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void a() { e(width / 2, height / 2); }

    public void d(float degrees) { rotation = degrees; }

    public void e(float degrees) { rotation += degrees; }

    public void f(float scale) { f(scale, scale); }

    public void f(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void a(boolean flipX, boolean flipY) {
    }

    public void draw(Batch batch) {
    }
    public void a(Batch batch) { draw(batch); }

    public void a(Batch batch, float alphaModulation) { draw(batch); }
}
