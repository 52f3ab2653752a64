// Stand-in for libGDX's LocalFileHandleResolver (names are paths under the local root).
package com.badlogic.gdx.assets.loaders.resolvers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class LocalFileHandleResolver implements FileHandleResolver {
    public FileHandle resolve(String fileName) { return Gdx.files.local(fileName); }
}
