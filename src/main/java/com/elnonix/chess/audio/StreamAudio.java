package com.elnonix.chess.audio;

/**
 * Streamed music; stop() prints any failure instead of throwing.
 */
public class StreamAudio extends AudioAsset {
    com.badlogic.gdx.b.a_2 music;

    public void stop() {
        try {
            if (music != null) {
                music.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
