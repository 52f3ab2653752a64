// Stand-in for libGDX's Texture (headless: no pixels, only the size read from the PNG header).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.InputStream;

public class Texture {
    public enum TextureFilter { Nearest, Linear }

    private final String path;
    private int width, height;

    public Texture(FileHandle file) {
        path = file.path();
        byte[] header = new byte[24];
        try (InputStream in = file.read()) {
            new DataInputStream(in).readFully(header);
        } catch (Exception e) {
            throw new RuntimeException("Couldn't load texture: " + file, e);
        }
        // Only a PNG header gives a size here, so any other image keeps width and height at 0;
        // libGDX decodes the whole image instead.
        if (header[1] == 'P' && header[2] == 'N' && header[3] == 'G') {
            width = readInt(header, 16);
            height = readInt(header, 20);
        }
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /**
     * This ignores both filters; libGDX applies them to the GL texture.
     */
    public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
    }

    @Override
    public String toString() { return path; }
}
