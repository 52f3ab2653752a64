// Stand-in for libGDX's LocalFileHandleResolver under its obfuscated name (names are paths under Files.c, the local root).
package com.badlogic.gdx.a.a.a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class b_2 implements FileHandleResolver {
    public FileHandle resolve(String fileName) { return Gdx.files.local(fileName); }
}
