// Stands in for the chess library's file helper: the bytes of an internal asset file.
package org.a.a;

public class b_2 {
    public static byte[] a(String path) {
        return com.badlogic.gdx.Gdx.files.internal(path).readBytes();
    }
}
