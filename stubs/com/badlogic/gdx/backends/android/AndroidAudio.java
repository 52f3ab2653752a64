// Stand-in for libGDX's AndroidAudio (headless: sounds only log what they would play).
package com.badlogic.gdx.backends.android;

import android.util.Log;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

class AndroidAudio implements Audio {
    private static long nextId;

    public Sound newSound(FileHandle file) {
        if (!file.exists()) throw new RuntimeException("Couldn't load sound: " + file);
        final String name = file.path();
        // Nothing is heard: calls only log, and play and loop never return libGDX's failure value
        // -1.
        return new Sound() {
            private long log(String what, float volume) {
                Log.i("Sound", what + " " + name + (volume >= 0 ? " volume " + volume : ""));
                return ++nextId;
            }

            public long play(float volume) { return log("play", volume); }

            public long loop(float volume) { return log("loop", volume); }

            public void stop() { log("stop", -1); }

            public void resume() { log("resume", -1); }
        };
    }
}
