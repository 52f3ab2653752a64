// Stand-in for libGDX's Files (internal = APK assets, local = the app's files directory).
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
    FileHandle internal(String path);

    FileHandle local(String path);
}
