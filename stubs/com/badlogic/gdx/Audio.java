// Stand-in for libGDX's Audio (sounds only).
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Audio {
    com.badlogic.gdx.b.b_2 newSound(FileHandle file);
}
