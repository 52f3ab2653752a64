package com.elnonix.chess.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * @brief Handling a sound between load, play/stop
 */
public class SoundEffect extends AudioAsset {
    public Sound sound;
    /**
     * play() and loop() pass volume × speed as one value; for example, 0.5 × 1 = 0.5.
     */
    float volume = 1;
    boolean loaded = false;
    float speed = 1;


    public SoundEffect(String path) {
        this.path = path;
    }

    /**
     * @brief Play a sound
     *
     * @return ID of the sound instance.
     */
    public long play() {
        // Failures are printed, never thrown; -1 means not loaded or the call failed.
        long id = -1;
        if (sound != null) {
            try {
                id = sound.play(volume * speed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * @brief Stop the sound
     */
    public void stop() {
        if (sound != null) {
            try {
                sound.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @brief Play a sound with loop
     *
     * @return ID of the sound instance.
     */
    public long loop() {
        long id = -1;
        if (sound != null) {
            try {
                id = sound.loop(volume * speed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * @brief Resumes all the sounds of this sound
     */
    public void resume() {
        if (sound != null) {
            try {
                sound.resume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void load() {
        // Runs at most once. loaded is set even when reading fails, so that effect stays silent
        // and is never retried.
        if (!loaded) {
            try {
                this.sound = Gdx.audio.newSound(Gdx.files.internal(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
            loaded = true;
        }
    }
}
