package com.elnonix.chess.audio;

/**
 * @brief This class will create a sound effect
 */
public abstract class AudioAsset {
    String path;

    /**
     *
     * @param path string
     * @return a handler for control sound effect
     */
    public static SoundEffect createSoundEffect(String path){
        // Only records the path; the file is read later by load().
        return new SoundEffect(path);
    }



}
