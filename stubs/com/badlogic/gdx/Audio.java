// Stand-in for libGDX's Audio (sounds only).
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.audio.Sound;

public interface Audio {
    Sound newSound(FileHandle file);
}
