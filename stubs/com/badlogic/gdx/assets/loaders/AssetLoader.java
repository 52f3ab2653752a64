// Stand-in for libGDX's AssetLoader (synchronous here: dependencies, then load).
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public abstract class AssetLoader<T, P> {
    private final FileHandleResolver resolver;

    public AssetLoader(FileHandleResolver resolver) { this.resolver = resolver; }

    public FileHandle resolve(String fileName) { return resolver.resolve(fileName); }

    /** Assets to load before this one, or null. */
    @SuppressWarnings("rawtypes")
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, P parameter) { return null; }

    /**
     * One call loads every asset here; libGDX splits asynchronous loaders into loadAsync and
     * loadSync.
     */
    public abstract T load(AssetManager manager, String fileName, FileHandle file, P parameter);
}
