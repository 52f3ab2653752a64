package com.elnonix.chess.audio;

/**
 * Streamed music; stop() prints any failure instead of throwing.
 */
public class StreamAudio extends AudioAsset {
    com.badlogic.gdx.audio.Music music;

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
