// Stands in for the chess library's file helper: the bytes of an internal asset file.
package org.petero.droidfish;

public class FileUtil {
    public static byte[] readFile(String path) {
        return com.badlogic.gdx.Gdx.files.internal(path).readBytes();
    }
}
