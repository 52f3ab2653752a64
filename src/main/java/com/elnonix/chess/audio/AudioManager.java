/*
 * Plays the game's short sound effects through a small throttled queue. init registers nine named
 * effects, creates a two-slot queue and starts a thread that loads them. play only enqueues a key;
 * update must be called repeatedly after init, and it takes one key off the queue and plays it
 * once more than 100 ms have passed since the last play. Focus changes pause or resume the sounds
 * named in pausedSounds and stop streamed music. All state is static, so every caller shares one
 * queue and one set of maps.
 */
package com.elnonix.chess.audio;

import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.util.Log2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * @brief This class manage will handle playing sounds or musics
 */
public class AudioManager {

    /**
     * Maps a short key such as "move" to its effect; init fills it and reset empties it.
     */
    public static HashMap<String, SoundEffect> sounds = new HashMap<String, SoundEffect>();
    public static HashMap<String, StreamAudio> music = new HashMap<String, StreamAudio>();
    public static HashMap<String, String> soundPaths = new HashMap<String, String>();

    private static String currentKey = "";
    private static HashSet<String> pausedSounds = new HashSet<String>();
    private static boolean focused = true;
    /**
     * Set by init and cleared by reset; onFocusChanged only records the flag while this is false.
     */
    private static boolean initialized = false;
    /**
     * Time in milliseconds of the last play started by update, used for the 100 ms spacing.
     */
    private static long lastPlayTime = 0;


    /**
     *  Play a sound with the "path" key
     * @param path A key that behind a sound
     */
    public static void play(String path) {
        if (path != null) {
            playInternal(path, false);
        }
    }

    /**
     * Play a sound, same as {@link #play(String)}
     * @param path Key of sound
     * @param delay  Not used
     */
    public static void play(String path, float delay) {
        if (path != null) {
            playInternal(path, false);
        }
    }

    /**
     *
     * @param path Key of sound
     * @param loop true if play infinite
     * @return ID of the sound instance.
     */
    private static long playInternal(String path, boolean loop) {
        long id = -1;
        // Nothing plays unless init has created the queue and the stored sound setting is 0;
        // SettingsStorage.getSound also returns 0 before its init has run.
        if (queue != null && SettingsStorage.getSound() == 0) {
            SoundEffect sound = getSound(path);

            // One-shot requests are only queued here and played later by update; the queue holds
            // two keys, so a third request made before update drains one is dropped by offer.
            if(!loop){
                if(!queue.offer(path)){

                }
            }else {
                // Looping bypasses the queue and its 100 ms spacing, and returns the id from
                // SoundEffect.loop, which is -1 while the effect has no loaded sound.
                id = sound.loop();
            }
        }
        return id;
    }

    /**
     * Setup hook, currently does nothing
     */
    private static void setup() {
    }

    public static void init() {
        // reset runs first so a repeated init starts from empty maps and an empty queue.
        reset();
        setup();
        // Effects are only registered here; the playback thread loads their audio, and until an
        // effect is loaded SoundEffect.play returns -1 without sound.
        sounds.put("checkmate", AudioAsset.createSoundEffect("sfx/checkmate.ogg"));
        sounds.put("move", AudioAsset.createSoundEffect("sfx/move_chess.ogg"));
        sounds.put("move2", AudioAsset.createSoundEffect("sfx/move_chess-01.ogg"));
        sounds.put("draw", AudioAsset.createSoundEffect("sfx/music_draw.ogg"));
        sounds.put("lose", AudioAsset.createSoundEffect("sfx/music_lose.ogg"));
        sounds.put("win", AudioAsset.createSoundEffect("sfx/music_win.ogg"));
        sounds.put("tap", AudioAsset.createSoundEffect("sfx/tap_chess.ogg"));
        sounds.put("ui", AudioAsset.createSoundEffect("sfx/ui_button-01.ogg"));
        sounds.put("back", AudioAsset.createSoundEffect("sfx/ui_back-01.ogg"));


        // Capacity 2 bounds how many plays can be pending; the queue must exist before update or
        // playInternal use it.
        queue = new ArrayBlockingQueue<String>(2);
        // A new thread is started on each init call; it only runs loadAll and then ends.
        new PlaybackThread().start();

        initialized = true;


    }

    /**
     *  Load all sound effects into memory
     */
    public static void loadAll() {
        for (SoundEffect sound: sounds.values()) {
            sound.load();
        }
    }



    public static void onFocusChanged(boolean newFocus) {
        Log2.log("AudioProcess", "setOnFocus()--->" + newFocus);
        focused = newFocus;
        // Before init there is nothing to pause or resume, so only the focus value is stored.
        if (initialized) {
            if (focused) {
                onResume();
                resumeAll();
            } else {
                pauseAll();
                // Music is stopped rather than paused, and regaining focus only resumes sound
                // effects.
                stopAllMusic();
            }
        }
    }

    /**
     * Get a sound that was loaded already.
     * @param path Key of sound
     * @return SoundEffect
     */
    private static SoundEffect getSound(String path) {
        // Returns null for an unknown key; update checks for that before playing.
        return sounds.get(path);
    }



    public static void stopAllMusic() {
        for (StreamAudio bgm : music.values()) {
            bgm.stop();
        }
    }

    public static void onResume() {
    }

    public static void pauseAll() {
        // Only effects whose keys are in pausedSounds are stopped; keys with no registered effect
        // are skipped.
        for (String path : pausedSounds) {
            if (path != null && sounds.get(path) != null) {
                sounds.get(path).stop();
            }
        }

    }

    public static void resumeAll() {
        for (String path : pausedSounds) {
            if (path != null && sounds.get(path) != null) {
                sounds.get(path).resume();
            }
        }

    }


    /**
     * Pending sound keys; null until init, so update must not run before init.
     */
    public static Queue<String> queue;

    static class PlaybackThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Loading runs on this thread, so init returns without waiting for the files to be
            // read.
            loadAll();
        }
    }


    public static void update() {


        // Example: with two keys queued and the last play 40 ms ago, nothing happens; a call 120
        // ms after that play plays the first key, and the second waits more than another 100 ms.
        if (!queue.isEmpty()) {
            if (System.currentTimeMillis() - lastPlayTime > 100) {
                String path = queue.poll();
                SoundEffect sound = getSound(path);
                if (sound != null) {

                    sound.play();
                }
                // The timestamp is updated even when the key has no effect, so an unknown key
                // still uses up a 100 ms slot.
                lastPlayTime = System.currentTimeMillis();
            }
        }


    }

    public static void reset() {
        // queue is null before the first init.
        if (queue != null) {
            queue.clear();
        }

        // Clearing drops the registered effects; a later init registers new ones.
        sounds.clear();
        music.clear();
        initialized = false;
        currentKey = "";

    }
}
