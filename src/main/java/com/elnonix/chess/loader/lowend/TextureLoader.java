/*
 * Loads each texture as the base loader does, then forces nearest filtering on it.
 */
package com.elnonix.chess.loader.lowend;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/**
 * Texture loader for low-end devices: textures are sampled with the cheapest, nearest filter.
 */
public class TextureLoader extends com.badlogic.gdx.assets.loaders.TextureLoader {

    public TextureLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Texture load(AssetManager manager, String fileName, FileHandle file, Object parameter) {
        Texture texture = super.load(manager, fileName, file, parameter);
        // Set after the base load, so it replaces any filter applied there, for both minification
        // and magnification.
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return texture;
    }
}
