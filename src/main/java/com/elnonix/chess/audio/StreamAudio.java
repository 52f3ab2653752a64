/*
 * Wraps a libGDX Music stream; stop halts it when set, printing any exception rather than
 * throwing.
 */
package com.elnonix.chess.audio;

import com.badlogic.gdx.audio.Music;

public class StreamAudio extends AudioAsset {
    Music music;

    public void stop() {
        try {
            if (music != null) {
                music.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
