// Stand-in for libGDX's TextureAtlasLoader (page images are Texture dependencies).
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class TextureAtlasLoader extends AssetLoader<TextureAtlas, Object> {
    public TextureAtlasLoader(FileHandleResolver resolver) { super(resolver); }

    @SuppressWarnings("rawtypes")
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Object parameter) {
        // parameter is ignored and pages load as plain Textures; libGDX passes each page's format
        // and filters.
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
        for (String page : TextureAtlas.pages(file)) deps.add(new AssetDescriptor<Texture>(file.sibling(page).path(), Texture.class));
        return deps;
    }

    public TextureAtlas load(final AssetManager manager, String fileName, final FileHandle file, Object parameter) {
        return new TextureAtlas(file, page -> manager.get(file.sibling(page).path(), Texture.class));
    }
}
