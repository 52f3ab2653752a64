// Stands in for the chess library's file helper: the bytes of an internal asset file.
package org.petero.droidfish;

import com.badlogic.gdx.Gdx;

public class FileUtil {
    public static byte[] readFile(String path) {
        return Gdx.files.internal(path).readBytes();
    }
}
