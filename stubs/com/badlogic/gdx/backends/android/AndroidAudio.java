// Stand-in for libGDX's AndroidAudio (headless: sounds only log what they would play).
package com.badlogic.gdx.backends.android;

import android.util.Log;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.b.b_2;
import com.badlogic.gdx.files.FileHandle;

class AndroidAudio implements Audio {
    private static long nextId;

    public b_2 newSound(FileHandle file) {
        if (!file.exists()) throw new RuntimeException("Couldn't load sound: " + file);
        final String name = file.path();
        return new b_2() {
            private long log(String what, float volume) {
                Log.i("Sound", what + " " + name + (volume >= 0 ? " volume " + volume : ""));
                return ++nextId;
            }

            public long a(float volume) { return log("play", volume); }

            public long b(float volume) { return log("loop", volume); }

            public void a() { log("stop", -1); }

            public void b() { log("resume", -1); }
        };
    }
}
