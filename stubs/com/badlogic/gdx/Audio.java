// Stand-in for libGDX's Audio (a = newSound).
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Audio {
    com.badlogic.gdx.b.b_2 a(FileHandle file);
}
