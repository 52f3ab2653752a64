// Stand-in for libGDX's TextureLoader (a headless Texture: the PNG's size only).
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class TextureLoader extends AssetLoader<Texture, Object> {
    public TextureLoader(FileHandleResolver resolver) { super(resolver); }

    /**
     * Ignores parameter; libGDX applies its filters and wrap.
     */
    public Texture load(AssetManager manager, String fileName, FileHandle file, Object parameter) { return new Texture(file); }
}
