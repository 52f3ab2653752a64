/*
 * Adds nothing to TextureAtlasLoader. All behaviour comes from the base class; only the Texture
 * loader registered beside it changes how the pages load.
 */
package com.elnonix.chess.loader.lowend;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;

/**
 * Texture atlas loader for low-end devices, where it is registered for TextureAtlas: the pages
 * come as dependencies through the manager's Texture loader, the low-end TextureLoader there.
 */
public class BitmapFontLoader extends TextureAtlasLoader {

    public BitmapFontLoader(FileHandleResolver resolver) {
        super(resolver);
    }
}
