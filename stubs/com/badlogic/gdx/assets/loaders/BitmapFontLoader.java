// Stand-in for libGDX's BitmapFontLoader (the page image is a Texture dependency).
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;

public class BitmapFontLoader extends AssetLoader<BitmapFont, Object> {
    public BitmapFontLoader(FileHandleResolver resolver) { super(resolver); }

    @SuppressWarnings("rawtypes")
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Object parameter) {
        // parameter is ignored, so pages are always plain Texture dependencies; libGDX can use a
        // named atlas instead.
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
        for (String page : BitmapFont.pages(file)) deps.add(new AssetDescriptor<Texture>(file.sibling(page).path(), Texture.class));
        return deps;
    }

    public BitmapFont load(final AssetManager manager, String fileName, final FileHandle file, Object parameter) {
        return new BitmapFont(file, page -> manager.get(file.sibling(page).path(), Texture.class));
    }
}
