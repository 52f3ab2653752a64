// Stand-in for libGDX's Audio (sounds only).
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Audio {
    com.badlogic.gdx.audio.Sound newSound(FileHandle file);
}
